/*
 * Tracks live PrivacyGrantActivity instances so they can all be closed at once. Once init
 * registers lifecycle callbacks on the Application, each created PrivacyGrantActivity is added as
 * a weak reference and removed when destroyed, so the list does not keep a closed screen in
 * memory. finishAllPrivacyGrantActivity copies the list under the lock and finishes the screens on
 * the main thread.
 */
package com.xiaomi.minigame.gamebaselib.cta;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PrivacyGrantActivityManager {
    /**
     * Guarded by this object's monitor; add, remove and the copy in finishAllPrivacyGrantActivity
     * are all synchronized.
     */
    private final List<WeakReference<PrivacyGrantActivity>> actPrivacyGrantActivities = new ArrayList<>();
    /**
     * Bound to the main looper so finish calls run on the UI thread.
     */
    private final Handler uiHandler;

    private PrivacyGrantActivityManager() {
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public static PrivacyGrantActivityManager getInstance() {
        return SingletonHolder.getShared();
    }

    /**
     * Holder idiom: the instance is built when the holder class is first initialized, and class
     * initialization makes that thread-safe.
     */
    public static class SingletonHolder {
        private static final PrivacyGrantActivityManager instance = new PrivacyGrantActivityManager();

        private SingletonHolder() {

        }

        public static PrivacyGrantActivityManager getShared() {
            return instance;
        }
    }

    private synchronized void addPrivacyGrantActivity(PrivacyGrantActivity privacyGrantActivity) {
        actPrivacyGrantActivities.add(new WeakReference(privacyGrantActivity));
    }

    private synchronized void removePrivacyGrantActivity(PrivacyGrantActivity privacyGrantActivity) {
        // drops the given activity and any reference already cleared
        List<WeakReference<PrivacyGrantActivity>> removeList = new ArrayList<>();
        for (WeakReference<PrivacyGrantActivity> item : actPrivacyGrantActivities) {
            PrivacyGrantActivity kept = item.get();
            if (kept != null && kept != privacyGrantActivity) {
                continue;
            }
            // Reached for a cleared reference or the matching activity. Removal waits for the
            // second loop because removing while iterating the ArrayList with for-each would throw
            // ConcurrentModificationException.
            removeList.add(item);
        }
        if (!removeList.isEmpty()) {
            for (WeakReference<PrivacyGrantActivity> item : removeList) {
                actPrivacyGrantActivities.remove(item);
            }
        }
    }

    /**
     * Runs the task inline when already on the main thread and posts it otherwise, so callers on
     * any thread get UI-thread execution; null is ignored.
     */
    private void runOnUI(Runnable runnable) {
        if (runnable == null) return;
        if (uiHandler.getLooper().isCurrentThread()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public synchronized void finishAllPrivacyGrantActivity() {
        // The copy lets the posted runnable iterate without the lock while onActivityDestroyed
        // removes entries.
        List<WeakReference<PrivacyGrantActivity>> waitFinish = new ArrayList<>(actPrivacyGrantActivities);
        if (!waitFinish.isEmpty()) {
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    for (WeakReference<PrivacyGrantActivity> item : waitFinish) {
                        PrivacyGrantActivity activity = item.get();
                        // Skips references cleared since the copy and screens already finishing or
                        // destroyed.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            activity.finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * A screen created before this call is never added, so it cannot be closed by
     * finishAllPrivacyGrantActivity.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                if (activity instanceof PrivacyGrantActivity) {
                    addPrivacyGrantActivity((PrivacyGrantActivity) activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (activity instanceof PrivacyGrantActivity) {
                    removePrivacyGrantActivity((PrivacyGrantActivity) activity);
                }
            }
        });
    }
}
