/*
 * A single Runnable whose int code picks one of four actions on a FloatingManager target: checking
 * the auto-floating setting, rebinding after binder death, requesting the floating icon, or
 * rebinding after a bind timeout. The check runs on an IO thread and hands the show request to the
 * UI executor. The rebind codes are posted on the manager's main handler.
 */
package com.xiaomi.minigame.gameplatformlib.floating.manager;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ReflectUtils;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;

public final class FloatingTask implements Runnable {
    public static final int TYPE_CHECK_AUTO_FLOATING = 0;
    public static final int TYPE_REBIND = 1;
    public static final int TYPE_REQ_SHOW_FLOATING = 2;
    public static final int TYPE_BIND_TIMEOUT_REBIND = 3;
    public final int type;
    /**
     * Declared as Object, but every branch casts it to FloatingManager, so any other target throws
     * ClassCastException when run.
     */
    public final Object target;

    public FloatingTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case TYPE_CHECK_AUTO_FLOATING: {
                // 自动悬浮开关开启时在 UI 线程请求显示悬浮窗
                FloatingManager floatingManager = (FloatingManager) target;
                // The setting defaults to true, so with no stored value the icon is requested.
                if (SystemSettings.getInstance().getBoolean("key_auto_floating", true)) {
                    Executors.ui().execute(new FloatingTask(floatingManager, FloatingTask.TYPE_REQ_SHOW_FLOATING));
                }
                break;
            }
            case TYPE_REBIND: {
                FloatingManager floatingManager = (FloatingManager) target;
                LogUtils.w("FloatingManager", "service died, Try reconnecting");
                floatingManager.rebind();
                break;
            }
            case TYPE_REQ_SHOW_FLOATING: {
                FloatingManager floatingManager = (FloatingManager) target;
                try {
                    // The process manager class is found by reflection. If it is absent, the
                    // exception is logged and the show request goes ahead without the foreground
                    // check.
                    Class<?> processManagerClass = Class.forName("miui.process.ProcessManager");
                    Object foregroundInfo = ReflectUtils.callStaticMethod(processManagerClass, "getForegroundInfo",
                            null, new Object[0]);
                    // A null foreground info also skips the check; fields that are not Strings
                    // become null and never match.
                    if (foregroundInfo != null) {
                        Object foregroundField = ReflectUtils.getDeclaredField(foregroundInfo,
                                "mForegroundPackageName");
                        String foregroundPkg = foregroundField instanceof String ? (String) foregroundField : null;
                        Object lastForegroundField = ReflectUtils.getDeclaredField(foregroundInfo,
                                "mLastForegroundPackageName");
                        String lastForegroundPkg = lastForegroundField instanceof String
                                ? (String) lastForegroundField : null;
                        // 游戏中心 SDK 服务处于前台（手动登录场景）时不显示悬浮窗
                        if ("com.xiaomi.gamecenter.sdk.service".equals(lastForegroundPkg)
                                || "com.xiaomi.gamecenter.sdk.service".equals(foregroundPkg)) {
                            LogUtils.w("FloatingManager", "Manually login scene ignores floating windows");
                            return;
                        }
                    }
                } catch (ClassNotFoundException e) {
                    LogUtils.e("FloatingHelper", "error to get ForegroundInfo :", e);
                }
                // false means not user-activated, so there is no permission dialog and no
                // moveTaskToBack; true marks the request as automatic.
                floatingManager.requestShowFloatingView(false, true);
                break;
            }
            // Handles TYPE_BIND_TIMEOUT_REBIND, and any unknown code, by rebinding without the
            // death log.
            default:
                ((FloatingManager) target).rebind();
        }
    }

}
