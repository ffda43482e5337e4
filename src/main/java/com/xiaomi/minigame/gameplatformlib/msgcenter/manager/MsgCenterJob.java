/*
 * Runs one of several message-center jobs chosen by taskType, casting target and argument to
 * whatever that branch expects. Type 0 reports newly arrived messages and then caches each one.
 * Type 1 is one round of new-message polling: it throttles itself, counts consecutive failures
 * and, on success, posts a type 3 job to the UI executor, which hands the status to every non-null
 * polling listener. Type 2 reads the cached user's status for a single listener, type 4 writes one
 * entity through the cache's DAO, and any other type saves subscribe settings. Polling rounds
 * share pollingErrorCount, pollingInterval and pollingListeners with the LatestMsgStatusManager
 * passed as target.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.manager;

import android.util.Log;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.msgcenter.MsgCenterConfig;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.LatestMsgStatus;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public final class MsgCenterJob implements Runnable {
    public final int taskType;
    public final Object target;
    public final Object argument;

    /**
     * The caller must pair taskType with a target and argument of the types that branch casts to,
     * or run throws ClassCastException.
     */
    public MsgCenterJob(int taskType, Object target, Object argument) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Always builds a type 0 job; the String parameter is not stored, and argument must be an
     * ArrayList of MsgEntity.
     */
    public MsgCenterJob(MsgRequestManager target, String ignored, ArrayList argument) {
        this.taskType = 0;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                ArrayList<MsgEntity> msgArrived = (ArrayList<MsgEntity>) this.argument;
                // Reporting happens before caching, and it runs even when the list is empty.
                MsgRequestManager.reportMsgArrived(msgArrived);
                // Entities go through the shared cache manager's insertOrUpdate one at a time, in
                // list order.
                MsgCacheManager cacheManager = MsgCacheManager.Holder.INSTANCE;
                if (!msgArrived.isEmpty()) {
                    Iterator<MsgEntity> cache = msgArrived.iterator();
                    while (cache.hasNext()) {
                        cacheManager.insertOrUpdate(cache.next());
                    }
                }
                return;
            }
            case 1: {
                String str = (String) this.argument;
                LatestMsgStatusManager latestMsgStatusManager = (LatestMsgStatusManager) this.target;
                AtomicInteger atomicInteger = latestMsgStatusManager.pollingErrorCount;
                // The check runs at the start of a round, so after six failures in a row the next
                // round stops polling instead of querying.
                if (atomicInteger.get() > 5) {
                    Log.e("LatestMsgStatusManager",
                            "The number of polling task errors exceeds the setting, and the polling is cancelled.");
                    latestMsgStatusManager.stopPolling();
                    return;
                }
                long lastExecuteTime = 0;
                // If the stored time can't be read it stays 0, which turns off the throttle below
                // and lets this round poll.
                try {
                    lastExecuteTime = CacheManager.getCache("msg_center_config")
                            .getLong("current_game_polling_execute_time", 0L);
                } catch (Exception e) {
                    LogUtils.e("MsgCenterConfig",
                            "MsgCenterConfig#getGameMessagePollingExecuteTime : get polling execute time error",
                            e);
                }
                // Skip this round if the previous poll ran less than half an interval ago
                if (lastExecuteTime > 0
                        && System.currentTimeMillis() - lastExecuteTime
                                < (((long) latestMsgStatusManager.pollingInterval) * 1000L) / 2L) {
                    // With pollingInterval 60 the threshold is 60 * 1000 / 2 = 30000 ms, so a
                    // round that starts 20000 ms after the last one returns here; both paths
                    // return, and debug builds only add a log.
                    if (DebugUtils.isDebug()) {
                        Log.i("LatestMsgStatusManager",
                                "LatestMsgStatusManager: too close to the last execution, skip once");
                        return;
                    }
                    return;
                } else {
                    try {
                        // The time is saved before the query, so a failed query still counts as an
                        // execution for the next round's throttle.
                        MsgCenterConfig.setGameMessagePollingExecuteTime(System.currentTimeMillis());
                        MsgRequestManager.getInstance();
                        LatestMsgStatus latestMsgStatus = MsgRequestManager.queryCurrentGameNewMessage(str);
                        // A successful query resets the consecutive-failure count to zero.
                        atomicInteger.set(0);
                        // Listeners are notified on the UI executor through a type 3 job, not on
                        // this thread.
                        Executors.ui().execute(new MsgCenterJob(3, latestMsgStatusManager, latestMsgStatus));
                    } catch (Exception error) {
                        Log.e("LatestMsgStatusManager",
                                "Query current game new message polling error: " + error.getMessage(),
                                error);
                        // Failures only increment the counter; the next round compares it against
                        // five.
                        atomicInteger.incrementAndGet();
                    }
                    return;
                }
            }
            case 2: {
                LatestMsgStatusManager latestMsgStatusManager = (LatestMsgStatusManager) this.target;
                // Without a cached user, the listener is not called at all.
                UserInfo userInfo = GameAccountManager.getCachedUserInfo();
                if (userInfo == null) {
                    if (DebugUtils.isDebug()) {
                        Log.i("LatestMsgStatusManager", "notifyLatestMessage,user is null");
                        return;
                    }
                    return;
                }
                LatestMsgStatus latestM = latestMsgStatusManager.getLatestMsgStatus(userInfo.getUserId());
                if (DebugUtils.isDebug()) {
                    Log.i("LatestMsgStatusManager", "notifyLatestMessage,latestMsg:" + latestM);
                }
                ((LatestMsgStatusManager.LatestMessageChangedListener) this.argument).onLatestMessageChanged(latestM);
                return;
            }
            case 3: {
                LatestMsgStatusManager latestMsgStatusManager = (LatestMsgStatusManager) this.target;
                LatestMsgStatus latestMsgStatus = (LatestMsgStatus) this.argument;
                // Null entries in pollingListeners are skipped but stay in the collection.
                Iterator it = latestMsgStatusManager.pollingListeners.iterator();
                while (it.hasNext()) {
                    LatestMsgStatusManager.LatestMessageChangedListener listener =
                            (LatestMsgStatusManager.LatestMessageChangedListener) it.next();
                    if (listener != null) {
                        listener.onLatestMessageChanged(latestMsgStatus);
                    }
                }
                return;
            }
            case 4: {
                MsgCacheManager cacheManager = (MsgCacheManager) this.target;
                MsgEntity msgEntity = (MsgEntity) this.argument;
                try {
                    // Errors are logged and swallowed, so the caller gets no sign of failure.
                    cacheManager.msgDao.insertOrUpdate(msgEntity);
                } catch (Exception e) {
                    Log.e("MsgCacheManager", "insertOrUpdate error", e);
                    return;
                }
                return;
            }
            default:
                // Any taskType other than 0 to 4 lands here, so target must be a String and
                // argument a MsgSubscribeSettings.
                MsgCenterConfig.saveSubscribeSettings((String) this.target, (MsgSubscribeSettings) this.argument);
        }
    }
}
