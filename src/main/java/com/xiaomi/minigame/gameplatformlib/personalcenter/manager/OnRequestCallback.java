/*
 * Callback pair for a request: onSuccess receives the data, and onError receives a numeric code
 * and a message.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.manager;

/**
 * 请求回调基类.
 */
public interface OnRequestCallback<T> {

    void onSuccess(T dataBean);

    void onError(int code, String msg);

}
