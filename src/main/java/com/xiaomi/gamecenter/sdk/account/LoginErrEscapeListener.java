package com.xiaomi.gamecenter.sdk.account;

import com.xiaomi.gamecenter.sdk.ServiceClient;
import com.xiaomi.gamecenter.service.sdk.ActionResultListener;
import com.xiaomi.gamecenter.service.sdk.login.LoginClient;

/**
 * The user's way out of a sign-in that the game service could not serve: closing the guide ends the sign-in
 * as "cannot connect" (-104); leaving also exits the game.
 */
public class LoginErrEscapeListener {
    public final LoginClient loginClient;
    public final ActionResultListener actionResultListener;

    public LoginErrEscapeListener(LoginClient loginClient, ActionResultListener actionResultListener) {
        this.loginClient = loginClient;
        this.actionResultListener = actionResultListener;
    }

    public void onClose() {
        loginClient.sendLoginResult(actionResultListener, -104, null);
    }

    public void onExitGame() {
        onClose();
        ServiceClient.finishAllActivities();
    }
}
