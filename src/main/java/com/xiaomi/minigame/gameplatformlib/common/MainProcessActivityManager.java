/*
 * Process-wide singleton that counts started activities in the main process through its lifecycle
 * callbacks. When the count rises from zero, it asks FloatingManager to send process info. When it
 * falls back to zero and overlay drawing is allowed, it sends the current GameProcessInfo as JSON
 * in message 100104. The callbacks object has to be registered with the application before the
 * count tracks anything.
 */
package com.xiaomi.minigame.gameplatformlib.common;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.xiaomi.minigame.gamebaselib.callback.SimpleActivityLifecycleCallbacks;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingManager;
import com.xiaomi.minigame.gameplatformlib.floating.model.GameProcessInfo;

public class MainProcessActivityManager {
    /**
     * Lazy holder: INSTANCE is created on the first getInstance call, and class loading makes that
     * creation thread-safe.
     */
    public static class Holder {
        public static final MainProcessActivityManager INSTANCE = new MainProcessActivityManager();

        private Holder() {
        }
    }

    public static MainProcessActivityManager getInstance() {
        return Holder.INSTANCE;
    }

    private MainProcessActivityManager() {
    }

    /**
     * Number of activities that have started but not yet stopped; it goes up in onActivityStarted
     * and down in onActivityStopped.
     */
    public int startedCount = 0;
    public final SimpleActivityLifecycleCallbacks activityLifecycleCallbacks = new SimpleActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            if (DebugUtils.isDebug()) {
                LogUtils.i("MainProcessActivityManager", "MainProcessActivityManager#onStart : " + activity.getClass().getSimpleName());
            }
            // The check comes before the increment, so only the first activity to start from zero
            // triggers sendProcessInfo.
            if (startedCount == 0) {
                FloatingManager.getInstance().sendProcessInfo();
            }
            startedCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (DebugUtils.isDebug()) {
                LogUtils.i("MainProcessActivityManager", "MainProcessActivityManager#onStop : " + activity.getClass().getSimpleName());
            }
            // 主进程已无处于启动状态的页面
            if (startedCount == 0) {
                FloatingManager floatingManager = FloatingManager.getInstance();
                // Without overlay permission, the drop to zero is not reported to the floating
                // side.
                if (Settings.canDrawOverlays(floatingManager.context)) {
                    GameProcessInfo info = floatingManager.getGameProcessInfo();
                    Bundle bundle = new Bundle();
                    bundle.putString("service_process_info", GameProcessInfo.toJson(info));
                    floatingManager.sendMessage(100104, bundle);
                }
            }
        }
    };
}
