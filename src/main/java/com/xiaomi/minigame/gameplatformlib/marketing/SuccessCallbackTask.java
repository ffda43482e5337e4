package com.xiaomi.minigame.gameplatformlib.marketing;

import com.xiaomi.minigame.gameplatformlib.common.base.api.OnRequestCallback;

/**
 * Hands a request's data to its callback on the UI thread. source: 0 marketing, 1 personal
 * center, 2 VIP.
 */
public final class SuccessCallbackTask implements Runnable {
    public final OnRequestCallback callback;
    public final Object data;
    public final int source;

    public SuccessCallbackTask(OnRequestCallback callback, Object data) {
        this(callback, data, 0);
    }

    public SuccessCallbackTask(OnRequestCallback callback, Object data, int source) {
        this.callback = callback;
        this.data = data;
        this.source = source;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }
}
