package com.xiaomi.minigame.gamepermissionlib.permission;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-process hand-over of permission answers: PermissionManager registers an observer under a fresh key and
 * starts PermissionActivity with that key; the activity reports under it. Each observer gets one report and is
 * then dropped.
 */
public class PermissionBus {
    private static final String TAG = "PermissionBus";

    private final Map<String, PermissionJustOnceObserver> observers = new ConcurrentHashMap<>();

    public static PermissionBus getInstance() {
        return SingletonHolder.instance;
    }

    public void registerJustReportOnce(String key, PermissionJustOnceObserver observer) {
        observers.put(key, observer);
    }

    /**
     * Answers the observer under key, if any is still waiting, and removes it.
     */
    public void report(String key, List<String> grants, List<String> denies) {
        PermissionJustOnceObserver observer = observers.remove(key);
        if (observer == null) {
            LogUtils.w(TAG, "no observer for key " + key);
            return;
        }
        observer.onReport(grants, denies);
    }

    private PermissionBus() {
    }

    public static class SingletonHolder {
        public static final PermissionBus instance = new PermissionBus();

        private SingletonHolder() {
        }
    }
}
