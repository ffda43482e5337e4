package com.xiaomi.minigame.gamebaselib.net.http;

import com.xiaomi.minigame.gamebaselib.net.http.exception.NetResponseException;

/**
 * Result of a request sent by a request builder; called on OkHttp's dispatcher thread.
 */
public interface OnHttpListener<T> {
    void onSuccess(T result);

    void onFailure(NetResponseException e);
}
