/*
 * Reacts to account changes delivered through androidx Observer. On a successful account with
 * valid user info that differs from the one the MsgCenterManager holds, it stores the new user on
 * the manager. It then queues a MsgPackageTask for the current game package on the io executor and
 * dispatches event 2 with the user as JSON. Failed or null accounts, invalid user info and an
 * unchanged user only produce debug logs.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.manager;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccount;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;

public final class MsgCenterAccountObserver implements Observer<GameAccount> {
    public final MsgCenterManager msgCenterManager;
    public MsgCenterAccountObserver(MsgCenterManager msgCenterManager) {
        this.msgCenterManager = msgCenterManager;
    }
    @Override
    public final void onChanged(GameAccount gameAccount) {
        MsgCenterManager manager = msgCenterManager;
        if (gameAccount != null && gameAccount.isSuccess()) {
            String gamePackage = GameResourceManager.getInstance().packageName;
            UserInfo userInfo = gameAccount.getUserInfo();
            // The compare and the assignment of manager.userInfo happen under the manager's own
            // lock, so two account emissions cannot both see the old user and both trigger a
            // reload.
            synchronized (manager) {
                if (userInfo == null || !userInfo.valid()) {
                    if (DebugUtils.isDebug()) {
                        Log.i("MsgCenterManager", "MsgCenterManager#setUserInfo, userInfo not valid, pkg=" + gamePackage);
                    }
                    return;
                }
                // A repeated emission of an equal user falls through to the "not changed" log, so
                // duplicates never queue another task or event.
                if (!userInfo.equals(manager.userInfo)) {
                    manager.userInfo = userInfo;
                    Executors.io().execute(new MsgPackageTask(gamePackage, 2));
                    Bundle bundle = new Bundle();
                    bundle.putString("user_info", UserInfo.toJSON(userInfo));
                    manager.dispatchEvent(2, bundle);
                    return;
                }
                if (DebugUtils.isDebug()) {
                    Log.i("MsgCenterManager", "MsgCenterManager#setUserInfo, userInfo not changed, pkg=" + gamePackage);
                }
            }
            return;
        }
        // On failure manager.userInfo keeps its previous value, so the last valid user stays in
        // place.
        if (DebugUtils.isDebug()) {
            LogUtils.i("MsgCenterManager", "Login failed, messages will not be re-pulled");
        }
    }
}
