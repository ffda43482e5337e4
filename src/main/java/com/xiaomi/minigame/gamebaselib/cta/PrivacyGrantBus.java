/*
 * Holds pending consent callbacks and gives each one the outcome at most once. requestPrivacyGrant
 * closes open consent screens, answers earlier callbacks with the current grant status, queues the
 * new one and launches the screen, which later calls handleCallback with the user's choice.
 * Delivery copies and clears the queue under the lock, then calls the listeners without holding
 * it.
 */
package com.xiaomi.minigame.gamebaselib.cta;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PrivacyGrantBus {
    private static final String TAG = "PrivacyGrantBus";

    private final List<OnRequestPrivacyGrantCallback> callbacks = new ArrayList<>();

    private PrivacyGrantBus() {
    }

    public static PrivacyGrantBus getInstance() {
        return SingletonHolder.getShared();
    }

    public static class SingletonHolder {
        private static final PrivacyGrantBus instance = new PrivacyGrantBus();

        private SingletonHolder() {

        }

        public static PrivacyGrantBus getShared() {
            return instance;
        }
    }

    public synchronized void requestPrivacyGrant(Context context, OnRequestPrivacyGrantCallback requestPrivacyGrantCallback) {
        PrivacyGrantActivityManager.getInstance().finishAllPrivacyGrantActivity();
        // Earlier callbacks are answered before the new one is queued, so only the new request
        // waits on the screen about to open.
        handleCallback(PrivacyGrantManager.getInstance().hasPrivacyGrantPermission());
        if (requestPrivacyGrantCallback != null) {
            callbacks.add(requestPrivacyGrantCallback);
        }
        // If launching fails, the queued callback gets onCancel at once.
        if (!PrivacyGrantActivity.start(context)) {
            handleCallback(false);
        }
    }

    public void handleCallback(boolean result) {
        notifyChangeStateAndClean(new ForEachCallback() {
            @Override
            public void listenerForEach(OnRequestPrivacyGrantCallback listener) {
                if (result) listener.onAgree();
                else listener.onCancel();
            }

            @Override
            public void stateChange() {
            }
        });
    }

    private void notifyChangeStateAndClean(@NonNull ForEachCallback callback) {
        List<OnRequestPrivacyGrantCallback> copyList;
        synchronized (PrivacyGrantBus.this) {
            // stateChange runs inside the lock, before the queue is copied and cleared.
            callback.stateChange();
            copyList = new ArrayList<>(callbacks);
            callbacks.clear();
        }

        for (OnRequestPrivacyGrantCallback item : copyList) {
            callback.listenerForEach(item);
        }
    }

    public interface ForEachCallback {
        void listenerForEach(OnRequestPrivacyGrantCallback listener);

        void stateChange();
    }
}
