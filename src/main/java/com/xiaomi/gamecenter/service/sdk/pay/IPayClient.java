package com.xiaomi.gamecenter.service.sdk.pay;

import com.xiaomi.gamecenter.service.sdk.ActionResultListener;

/**
 * Pays an order through the game service.
 */
public interface IPayClient {
    void miUniPay(String params, ActionResultListener actionResultListener);
}
