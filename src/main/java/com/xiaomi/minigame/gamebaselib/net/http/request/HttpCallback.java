/*
 * Turns each OkHttp outcome into one listener call.
 */
package com.xiaomi.minigame.gamebaselib.net.http.request;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.gamebaselib.net.http.OnHttpListener;
import com.xiaomi.minigame.gamebaselib.net.http.exception.NetResponseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Hands an OkHttp result to an OnHttpListener: a 2xx body to onSuccess, anything else to onFailure.
 */
class HttpCallback implements Callback {
    private final OnHttpListener<String> listener;

    HttpCallback(OnHttpListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A connection failure or a cancelled call keeps the IOException as the cause.
        listener.onFailure(new NetResponseException(e.getMessage(), e));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Closing the response on every path, early returns included, releases its connection.
        try (Response r = response) {
            if (!r.isSuccessful()) {
                listener.onFailure(new NetResponseException("HTTP " + r.code() + " " + r.message()));
                return;
            }
            ResponseBody body = r.body();
            String text;
            try {
                // A 2xx reply with no body counts as a success with an empty string.
                text = body == null ? "" : body.string();
            } catch (IOException e) {
                listener.onFailure(new NetResponseException(e.getMessage(), e));
                return;
            }
            listener.onSuccess(text);
        }
    }
}
