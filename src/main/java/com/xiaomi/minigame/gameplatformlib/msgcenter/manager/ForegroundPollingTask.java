/*
 * TimerTask that MsgPollingManager's foreground Timer runs on every tick. Each run reads the last
 * query time shared through MsgCenterConfig and skips if a query happened too recently. It also
 * stops the manager's polling if the app has left the foreground. Otherwise it records the new
 * query time and asks MsgRequestManager for the message status. A not-login or token-expired error
 * stops polling, and any other MsgException leaves the timer running so the next tick retries.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.manager;

import android.util.Log;

import com.xiaomi.minigame.gamebaselib.utils.AppLifecycleManager;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gameplatformlib.msgcenter.MsgCenterConfig;
import com.xiaomi.minigame.gameplatformlib.msgcenter.exception.MsgException;

import java.util.TimerTask;

/**
 * 前台轮询任务
 */
class ForegroundPollingTask extends TimerTask {
    private static final String TAG = "MsgPollingManager";
    public final MsgPollingManager pollingManager;

    public ForegroundPollingTask(MsgPollingManager pollingManager) {
        this.pollingManager = pollingManager;
    }

    @Override
    public final void run() {
        // 距上次获取消息不足轮询间隔的 1/2 时，跳过本次轮询
        long lastTimeInMs = MsgCenterConfig.getLastQueryTime();
        // A stored time of zero or less counts as never queried and never causes a skip. Example:
        // with an interval of 180000 ms and a last query 60000 ms ago, 60000 < 90000, so this tick
        // is skipped.
        if (lastTimeInMs > 0
                && (System.currentTimeMillis() - lastTimeInMs)
                < (pollingManager.foregroundInterval / 2)) {
            if (DebugUtils.isDebug()) {
                Log.i(TAG, "MsgPollingManager#foregroundPolling, skip");
            }
            return;
        }
        if (!AppLifecycleManager.getInstance().isAppInForeground()) {
            Log.i(TAG, "MsgPollingManager#foregroundPolling, app not in foreground");
            // This cancels the Timer that is running this very task, so no further ticks follow
            // until scheduleForegroundPolling is called again.
            pollingManager.cancelForegroundPolling();
            return;
        }
        try {
            if (DebugUtils.isDebug()) {
                Log.i(TAG, "MsgPollingManager#foregroundPolling, queryMessageStatus");
            }
            // 获取消息时更新获取时间
            MsgCenterConfig.setLastQueryTime(System.currentTimeMillis());
            MsgRequestManager.getInstance().queryMessageStatus();
        } catch (MsgException e) {
            /*
                如果 token 失效或者未登录，停止轮询
             */
            Log.e(TAG, "MsgPollingManager#foregroundPolling, error", e);
            if (e.isTokenExpired() || e.isNotLogin()) {
                pollingManager.cancelForegroundPolling();
            }
        }
    }
}
