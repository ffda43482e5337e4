package com.xiaomi.minigame.gameplatformlib.marketing;

import com.xiaomi.minigame.gameplatformlib.common.base.api.OnRequestCallback;

/**
 * Hands a request's failure to its callback on the UI thread. source: 0 marketing, 1 personal
 * center, 2 VIP.
 */
public final class ErrorCallbackTask implements Runnable {
    public final OnRequestCallback callback;
    public final int code;
    public final String message;
    public final int source;

    public ErrorCallbackTask(OnRequestCallback callback, int code, String message, int source) {
        this.callback = callback;
        this.code = code;
        this.message = message;
        this.source = source;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
