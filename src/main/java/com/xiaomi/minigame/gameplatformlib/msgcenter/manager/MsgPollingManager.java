/*
 * Singleton that drives two kinds of polling. Background polling is a JobScheduler job with id
 * 1001, managed through BackgroundPollingService. Foreground polling is a daemon java.util.Timer
 * running ForegroundPollingTask. Both intervals come from MsgCenterConfig with staging-dependent
 * defaults. A value of -1000 switches that polling off, and any other non-positive value leaves
 * the current state untouched. Every public method is synchronized on the instance, so the four
 * foreground fields change together even when ForegroundPollingTask cancels from the timer thread.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.manager;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.util.Log;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gameplatformlib.msgcenter.BackgroundPollingService;
import com.xiaomi.minigame.gameplatformlib.msgcenter.MsgCenterConfig;

import java.util.Timer;
import java.util.TimerTask;

public class MsgPollingManager {
    private static final String TAG = "MsgPollingManager";
    /** 当前前台轮询间隔的毫秒数 */
    public long foregroundInterval = 0;
    /** 是否已启动当前前台轮询任务 */
    public volatile boolean foregroundRunning = false;
    /** 当前使用的前台轮询任务 */
    public volatile TimerTask foregroundTask;
    /** 当前使用的前台轮询定时器 */
    public volatile Timer foregroundTimer;

    /**
     * 取消后台轮询
     */
    public final synchronized void cancelBackgroundPolling() {
        BackgroundPollingService.cancelPolling(ApplicationGame.getInstance()
                .getApplication().getBaseContext());
        if (DebugUtils.isDebug()) {
            Log.i(TAG, "MsgPollingManager#cancelBackgroundPolling");
        }
    }
    /**
     * 取消前台轮询
     */
    public final synchronized void cancelForegroundPolling() {
        // A cancelled java.util.Timer rejects new tasks, so both references are cleared. The next
        // schedule then builds a fresh Timer instead of reusing a dead one.
        if (foregroundTask != null) {
            foregroundTask.cancel();
            foregroundTask = null;
        }
        if (foregroundTimer != null) {
            foregroundTimer.cancel();
            foregroundTimer = null;
        }
        foregroundRunning = false;
        if (DebugUtils.isDebug()) {
            Log.i(TAG, "MsgPollingManager#cancelForegroundPolling");
        }
    }

    /**
     * The nested Holder class is loaded on first access, which creates the instance lazily and
     * once, without explicit locking.
     */
    public static MsgPollingManager getInstance() {
        return Holder.instance;
    }

    private MsgPollingManager() {
    }

    /**
     * 启动后台轮询
     */
    public final synchronized void scheduleBackgroundPolling() {
        Context applicationContext = ApplicationGame.getInstance()
                .getApplication().getBaseContext();
        // The config value is compared directly against JobInfo.getIntervalMillis below, so it is
        // treated as milliseconds from here on.
        long interval = DebugUtils.isStaging() ?
                MsgCenterConfig.getBackgroundInterval(20 * 60L) :
                MsgCenterConfig.getBackgroundInterval(3 * 60 * 60L);
        // getPendingJob returns null when no job with id 1001 is scheduled, and that null is how
        // this method tells whether background polling is active.
        JobInfo jobInfo = ((JobScheduler) applicationContext.getSystemService("jobscheduler"))
                .getPendingJob(1001);
        // -1000 表示关闭轮询
        if (interval == -1000L) {
            // 设置为「关闭」的情况下：
            // 1、如果已经启动，则关闭轮询
            // 2、如果已经关闭，则不进行任何动作
            if (DebugUtils.isDebug()) {
                Log.i(TAG, "MsgPollingManager#scheduleBackgroundPolling, stop polling");
            }
            // Cancelling happens only when a job is pending, so switching off an already stopped
            // poll does nothing.
            if (jobInfo != null) {
                cancelBackgroundPolling();
            }
            return;
        }
        // For non-positive values other than -1000, any existing job is left running.
        if (interval <= 0) {
            // 间隔不大于0时不启动后台轮询
            return;
        }
        long lastInterval = jobInfo
                != null ? jobInfo.getIntervalMillis() : -1;
        // 判断是否需要更新已存在的轮询任务
        if (jobInfo != null) {
            // Example: a pending job with interval 10800000 and a config value of 10800000 returns
            // here unchanged. A config value of 1200000 falls through and reschedules.
            if (lastInterval == interval) {
                if (DebugUtils.isDebug()) {
                    Log.i(TAG, "MsgPollingManager#scheduleBackgroundPolling, interval not changed,interval="
                            + interval);
                }
                return;
            }
        }
        // 重新安排新的轮询任务
        BackgroundPollingService.schedulePolling(ApplicationGame.getInstance()
                .getApplication().getBaseContext(), interval);
        if (DebugUtils.isDebug()) {
            Log.i(TAG, "MsgPollingManager#scheduleBackgroundPolling,interval=" + interval);
        }
    }

    /**
     * 启动前台轮询
     */
    public final synchronized void scheduleForegroundPolling() {
        // Foreground defaults are smaller than the background ones, and staging uses a shorter
        // default again.
        long interval = DebugUtils.isStaging() ?
                MsgCenterConfig.getForegroundInterval(30) :
                MsgCenterConfig.getForegroundInterval(3 * 60);
        // -1000 表示关闭轮询
        if (interval == -1000L) {
            // 设置为「关闭」的情况下：
            // 1、如果已经启动，则关闭轮询
            // 2、如果已经关闭，则不进行任何动作
            if (DebugUtils.isDebug()) {
                Log.i(TAG, "MsgPollingManager#foregroundPolling stop polling");
            }
            cancelForegroundPolling();
            return;
        }
        if (interval <= 0) {
            // 间隔不大于0时不启动前台轮询
            return;
        }
        long lastInterval = foregroundInterval;
        // 判断是否需要更新已存在的轮询任务
        if (foregroundTimer == null) {
            // The Timer is created as a daemon, so its thread does not keep the process alive.
            // Once created it is reused across interval changes.
            foregroundTimer = new Timer(true);
        }
        // Example: the task runs every 180000 ms and config now returns 30000. The old task is
        // cancelled and foregroundRunning is cleared, so a new task is scheduled below at 30000.
        if (foregroundTask != null) {
            if (interval != lastInterval) {
                foregroundTask.cancel();
                foregroundTask = null;
                foregroundRunning = false;
            }
        }
        // Reached while still running only when the interval is unchanged, which makes repeated
        // calls a no-op.
        if (foregroundRunning) {
            if (DebugUtils.isDebug()) {
                Log.i(TAG, "MsgPollingManager#foregroundPolling is Running");
            }
            return;
        }
        if (foregroundTask == null) {
            foregroundTask = new ForegroundPollingTask(this);
            // A delay of 0 runs the first tick immediately on the timer thread. That tick may
            // still skip if MsgCenterConfig shows a recent query.
            foregroundTimer.schedule(foregroundTask, 0, interval);
            foregroundInterval = interval;
            if (DebugUtils.isDebug()) {
                Log.i(TAG, "MsgPollingManager#scheduleForegroundPolling,interval=" + foregroundInterval);
            }
        }
        foregroundRunning = true;
    }

    /**
     * Holds the eagerly created instance. The private constructor keeps the holder from being
     * instantiated.
     */
    public static class Holder {
        public static final MsgPollingManager instance = new MsgPollingManager();

        private Holder() {
        }
    }
}
