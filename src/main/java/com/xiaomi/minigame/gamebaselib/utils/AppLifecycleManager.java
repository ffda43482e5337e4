/*
 * Singleton that tracks the app's live activities in a most-recent-first deque of weak references
 * and reports whether the app process is in the foreground. initActivityRecordList must be called
 * with the Application to register the lifecycle callbacks; until then the deque stays empty.
 * Created, started and post-resumed activities move to the front and destroyed ones are removed,
 * so getForegroundActivity returns the most recently active one. Listeners hear about foreground
 * changes only when appForegroundStatusChanged is called, and that call queries the system again.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用生命周期管理
 */
public class AppLifecycleManager {

    /**
     * Matched as a substring of process names in isAppInForeground.
     */
    private final String mPackageName;
    private final List<ForegroundStatusListener> mListeners;
    /**
     * The front holds the most recently created, started or post-resumed activity. Entries compare
     * by referent, so pushing an activity that is already present moves it rather than adding it
     * again.
     */
    private final Deque<ActivityWeakRef> activityList = new LinkedList<>();
    private final ActivityManager mActivityManager;

    /**
     * sInstance is built on the first getInstance call. The constructor reads the Application from
     * ApplicationGame, which must already hold it.
     */
    public static class Holder {
        private static AppLifecycleManager sInstance = new AppLifecycleManager();

        private Holder() {
        }
    }

    public static AppLifecycleManager getInstance() {
        return Holder.sInstance;
    }

    private AppLifecycleManager() {
        Context context = ApplicationGame.getInstance().getApplication();
        mPackageName = context.getPackageName();
        mListeners = new CopyOnWriteArrayList<>();
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private void pushForegroundActivity(@NonNull Activity activity) {
        ActivityWeakRef ref = new ActivityWeakRef(activity);
        // contains and remove use ActivityWeakRef.equals, so a new wrapper matches the stored
        // entry for the same activity. An activity that is already first stays put; otherwise it
        // moves to the front, so [B, A] with A pushed becomes [A, B].
        if (activityList.contains(ref)) {
            // 去重；并将activity置于顶部
            if (!activityList.getFirst().equals(ref)) {
                activityList.remove(ref);
                activityList.addFirst(ref);
            }
            return;
        }
        activityList.addFirst(ref);
    }

    public void appForegroundStatusChanged() {
        // The foreground state is read once and given to every listener. CopyOnWriteArrayList lets
        // a listener register or unregister during the loop without breaking iteration.
        boolean foreground = isAppInForeground();
        for (ForegroundStatusListener listener : mListeners) {
            listener.onAppForegroundChanged(foreground);
        }
    }

    @NonNull
    public List<Activity> getActivities() {
        // Returns a new list in deque order, newest first, leaving out activities that were
        // collected, are finishing or are destroyed.
        ArrayList<Activity> list = new ArrayList<>();
        for (ActivityWeakRef ref : activityList) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                list.add(activity);
            }
        }
        return list;
    }

    @Nullable
    public Activity getForegroundActivity() {
        // Only the front entry is checked. If its activity has been collected, that entry is
        // dropped and null is returned even when older live entries remain; the next call then
        // sees the following entry.
        if (!activityList.isEmpty()) {
            Activity activity = activityList.getFirst().get();
            if (activity != null) {
                return activity;
            }
            activityList.removeFirst();
        }
        return null;
    }

    public void initActivityRecordList(@NonNull Application application) {
        // Each call registers another callback. Pushes are deduplicated, so the deque itself does
        // not gain duplicates.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                pushActivity(AppLifecycleManager.this, activity);
            }

            @Override
            public void onActivityPostResumed(@NonNull Activity activity) {
                pushActivity(AppLifecycleManager.this, activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // A fresh wrapper around the same activity equals the stored one, so this removes
                // it.
                getActivityList(AppLifecycleManager.this).remove(new ActivityWeakRef(activity));
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                pushActivity(AppLifecycleManager.this, activity);
            }
        });
    }

    /**
     * 应用是否处于前台
     */
    public boolean isAppInForeground() {
        // Any process whose name contains the package name counts, so a secondary process named
        // like "pkg:remote" also makes the app foreground if its importance is
        // IMPORTANCE_FOREGROUND.
        for (ActivityManager.RunningAppProcessInfo pi : mActivityManager.getRunningAppProcesses()) {
            if (pi == null || pi.processName == null) {
                continue;
            }

            if (// 是应用进程
                    pi.processName.contains(mPackageName) &&
                    // 且在前台
                            pi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    public void registerForegroundStatusListener(ForegroundStatusListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // change.
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    public void unregisterForegroundStatusListener(ForegroundStatusListener listener) {
        if (listener == null) {
            return;
        }
        mListeners.remove(listener);
    }

    public interface ForegroundStatusListener {
        void onAppForegroundChanged(boolean foreground);
    }

    /**
     * Adapter with empty bodies, so anonymous subclasses override only the callbacks they need.
     */
    public static class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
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
        }
    }

    /**
     * Static bridges that the anonymous callback in initActivityRecordList uses to reach the
     * private deque and the private push method.
     */
    public static Deque getActivityList(AppLifecycleManager mgr) {
        return mgr.activityList;
    }

    public static void pushActivity(AppLifecycleManager mgr, Activity aty) {
        mgr.pushForegroundActivity(aty);
    }

    public static class ActivityWeakRef extends WeakReference<Activity> {
        public ActivityWeakRef(Activity referent) {
            super(referent);
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj instanceof ActivityWeakRef) {
                return Objects.equals(((ActivityWeakRef) obj).get(), this.get());
            }
            return false;
        }
    }
}
