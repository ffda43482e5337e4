/*
 * Callback with separate methods for a payment that succeeded and one that failed.
 */
package com.xiaomi.minigame.gamefeaturelib.iap;

import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapPayResponse;

public interface OnIapPayListener {
    void onPaySuccess(IapPayResponse response);

    void onPayFailure(IapPayResponse response);
}
