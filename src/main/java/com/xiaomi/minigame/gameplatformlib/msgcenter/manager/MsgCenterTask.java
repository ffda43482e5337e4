/*
 * Runs one of three message-center tasks picked by taskType, casting payload to what that task
 * needs. Type 0 handles a dead service binder by reporting the connection as disconnected and then
 * rebinding a limited number of times. Type 1 sends the cached user's latest status to every
 * registered listener, and any other type queries message settings for a String payload.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.manager;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.msgcenter.MsgCenterService;
import com.xiaomi.minigame.gameplatformlib.msgcenter.exception.MsgException;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.LatestMsgStatus;

import java.util.Iterator;

public final class MsgCenterTask implements Runnable {
    public final int taskType;
    public final Object payload;

    /**
     * The argument order is payload first, then taskType.
     */
    public MsgCenterTask(Object payload, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // The connection is told it disconnected, with a null component name, before any
                // rebind is tried.
                ServiceConnection binderDied = ((MsgCenterManager.ServiceDeathRecipient) payload).outer.serviceConnection;
                ((MsgCenterManager.MsgServiceConnection) binderDied).onServiceDisconnected(null);
                MsgCenterManager msgCenterManager = ((MsgCenterManager.ServiceDeathRecipient) payload).outer;
                // rebindCount is checked and then incremented, so rebinding continues while it is
                // at most 3; once it exceeds 3, only a warning is logged.
                if (msgCenterManager.rebindCount <= 3) {
                    msgCenterManager.rebindCount++;
                    // Binding starts only when bindState is 0, and it is set to 1 first so a later
                    // pass that sees 1 doesn't bind again.
                    if (msgCenterManager.bindState == 0) {
                        msgCenterManager.bindState = 1;
                        Context context = msgCenterManager.context;
                        // Flag 1 is Context.BIND_AUTO_CREATE; the same connection object is reused
                        // for the new bind.
                        context.bindService(new Intent(context, MsgCenterService.class), binderDied, 1);
                        return;
                    }
                    return;
                }
                Log.w("MsgCenterManager", "MsgCenterManager#binderDied, continuous rebind exceeds 3");
                return;
            case 1:
                LatestMsgStatusManager latestMsgStatusManager = (LatestMsgStatusManager) payload;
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
                    Log.i("LatestMsgStatusManager", "notifyLatestMessage, latestMsg:" + latestM);
                }
                // Every listener receives the same status object, in list order.
                Iterator it = latestMsgStatusManager.listeners.iterator();
                while (it.hasNext()) {
                    ((LatestMsgStatusManager.LatestMessageChangedListener) it.next()).onLatestMessageChanged(latestM);
                }
                return;
            default:
                String str = (String) payload;
                try {
                    // The query's result is discarded; only MsgException is caught and logged, and
                    // other exceptions propagate.
                    MsgRequestManager.getInstance();
                    MsgRequestManager.queryMessageSettings(str);
                    return;
                } catch (MsgException e) {
                    Log.e("MsgCenterManager", "initSettings", e);
                    return;
                }
        }
    }
}
