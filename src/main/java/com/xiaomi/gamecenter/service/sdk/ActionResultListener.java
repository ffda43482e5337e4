package com.xiaomi.gamecenter.service.sdk;

/**
 * Receives the JSON result of a sign-in or a payment.
 */
public interface ActionResultListener {
    void onResult(String result);
}
