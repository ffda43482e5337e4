package com.xiaomi.gamecenter.service.sdk.login;

import com.xiaomi.gamecenter.service.sdk.ActionResultListener;

/**
 * Signs the user in through the game service.
 */
public interface ILoginClient {
    void miUniLogin(String params, ActionResultListener actionResultListener);
}
