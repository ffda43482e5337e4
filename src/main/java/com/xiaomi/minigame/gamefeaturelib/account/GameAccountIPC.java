/*
 * Receives account updates and forwards the login's fuid to DataReportManager as a decimal string,
 * so 12345 becomes "12345". A null account or missing login response leaves the reported fuid
 * unchanged.
 */
package com.xiaomi.minigame.gamefeaturelib.account;

import com.xiaomi.minigame.gamebaselib.datareport.DataReportManager;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

public class GameAccountIPC implements IGameAccountIPC {
    private static final String TAG = "GameAccountIPC";

    @Override
    public void updateGameAccount(GameAccount gameAccount) {
        if (DebugUtils.isDebug()) LogUtils.d(TAG, "updateGameAccount: " + gameAccount);
        if (gameAccount != null && gameAccount.getIapLoginResponse() != null) {
            long fuid = gameAccount.getIapLoginResponse().getFuid();
            DataReportManager.getInstance().setFuid(String.valueOf(fuid));
        }
    }
}
