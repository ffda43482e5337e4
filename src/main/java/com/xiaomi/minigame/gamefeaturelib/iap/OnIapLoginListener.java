package com.xiaomi.minigame.gamefeaturelib.iap;

import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapLoginResponse;

/**
 * Gets the login service's answer, successful or not.
 */
public interface OnIapLoginListener {
    void onLoginResult(IapLoginResponse response);
}
