package com.xiaomi.minigame.gamefeaturelib.account;

import android.content.Context;

import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.R;

import miuix.appcompat.app.AlertDialog;

/**
 * The account jobs that GameAccountManager posts to its handler or the io executor; kind picks one.
 */
public final class AccountTask implements Runnable {

    // Heartbeat tick while the game activity is started: reports, then runs again 60 s later.
    public static final int HEARTBEAT = 0;
    // Start of a login from tryLogin: looks up the game id first.
    public static final int LOGIN_START = 1;
    // The underage check let the user play: an underage dialog still showing is closed.
    public static final int UNDERAGE_PASSED = 2;
    // The game id lookup found no id: the "game not registered" dialog, whose button looks again.
    public static final int GAME_NOT_REGISTERED = 3;

    public final int kind;

    public AccountTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case HEARTBEAT:
                GameLaunchDataReportManager.getInstance().reportRunningHeartbeat(GameAccountManager.lastHeartbeatTime);
                GameAccountManager.lastHeartbeatTime = System.currentTimeMillis();
                GameAccountManager.checkRealNameStatus(1);
                GameAccountManager.mainHandler.postDelayed(this, 60000L);
                return;
            case LOGIN_START:
                GameLaunchDataReportManager.getInstance().reportLoginStart();
                GameAccountManager.checkGameDetail();
                return;
            case UNDERAGE_PASSED:
                AlertDialog dialog = GameAccountManager.alertDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    GameAccountManager.alertDialog = null;
                }
                return;
            default:
                Context context = GameResourceManager.getInstance().getContext();
                if (context == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.I(R.string.feature_login_failed_title);
                builder.p(context.getString(R.string.feature_login_failed_hint_game_register));
                builder.C(R.string.feature_login_retry, new GameRegisterDialogClickListener());
                builder.d(false);
                builder.b().show();
        }
    }
}
