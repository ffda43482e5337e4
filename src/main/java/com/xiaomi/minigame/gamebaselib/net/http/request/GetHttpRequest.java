/*
 * Builds a GET url from a base url and named params, then sends it on the shared OkHttp client,
 * whose HttpCallback passes the body or the failure to the listener.
 */
package com.xiaomi.minigame.gamebaselib.net.http.request;

import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.net.http.OnHttpListener;
import com.xiaomi.minigame.gamebaselib.net.http.exception.NetResponseException;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * An asynchronous GET whose params go into the url's query.
 */
public class GetHttpRequest {

    private GetHttpRequest() {
    }

    public static class Builder {
        private final String url;
        /**
         * Keeps insertion order, so query params go out in the order added; adding a key again
         * replaces its value in place.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();

        public Builder(String url) {
            this.url = url;
        }

        /**
         * Value first, then the name. A null value is left out.
         */
        public Builder addParam(Object value, String key) {
            params.put(key, value);
            return this;
        }

        /**
         * Sends the request on OkHttp's dispatcher and returns at once.
         */
        public void execute(OnHttpListener<String> listener) {
            // An unparsable url is reported at once on the caller's thread, not on the dispatcher.
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                listener.onFailure(new NetResponseException("invalid url: " + url));
                return;
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            Request request = new Request.Builder().url(urlBuilder.build()).build();
            NetworkUtils.getOkHttpClient().newCall(request).enqueue(new HttpCallback(listener));
        }
    }
}
