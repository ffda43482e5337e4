package com.xiaomi.minigame.gameplatformlib.common.base.api;

/**
 * Result of a platform request, delivered on the UI thread.
 */
public interface OnRequestCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String msg);
}
