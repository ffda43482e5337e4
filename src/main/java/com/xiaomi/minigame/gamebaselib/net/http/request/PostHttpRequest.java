/*
 * Collects headers and params, picks a JSON or form body from contentType, and sends the POST on
 * the shared OkHttp client, whose HttpCallback reports the result to the listener. params and
 * contentType are public fields, so they can also be set directly before execute.
 */
package com.xiaomi.minigame.gamebaselib.net.http.request;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.net.http.OnHttpListener;
import com.xiaomi.minigame.gamebaselib.net.http.exception.NetResponseException;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * An asynchronous POST. The params are sent as a form, or as one JSON object when contentType is a JSON
 * type (e.g. "application/json; charset=utf-8").
 */
public class PostHttpRequest {

    private PostHttpRequest() {
    }

    public static class Builder {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        /**
         * Insertion-ordered; a key added again replaces its value in place.
         */
        public final Map<String, Object> params = new LinkedHashMap<>();
        /**
         * Null, empty or unparsable means a form body.
         */
        public String contentType;

        public Builder(String url) {
            this.url = url;
        }

        /**
         * Value first, then the header name. A null value is left out.
         */
        public Builder addHeader(String value, String key) {
            if (value != null) {
                headers.put(key, value);
            }
            return this;
        }

        /**
         * Value first, then the name.
         */
        public Builder addParam(Object value, String key) {
            params.put(key, value);
            return this;
        }

        /**
         * Sends the request on OkHttp's dispatcher and returns at once.
         */
        public void execute(OnHttpListener<String> listener) {
            Request request;
            // An invalid url or header name or value makes OkHttp throw IllegalArgumentException.
            // That exception reaches the listener, on the caller's thread, instead of being thrown
            // to the caller.
            try {
                Request.Builder builder = new Request.Builder().url(url).post(buildBody());
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // header replaces any earlier value under the same name.
                    builder.header(header.getKey(), header.getValue());
                }
                request = builder.build();
            } catch (IllegalArgumentException e) {
                listener.onFailure(new NetResponseException(e.getMessage(), e));
                return;
            }
            NetworkUtils.getOkHttpClient().newCall(request).enqueue(new HttpCallback(listener));
        }

        public void enqueue(OnHttpListener<String> listener) {
            execute(listener);
        }

        private RequestBody buildBody() {
            MediaType mediaType = TextUtils.isEmpty(contentType) ? null : MediaType.parse(contentType);
            // Matches only the subtype "json". For example, "application/json; charset=utf-8"
            // gives a JSON body with that media type, while "text/plain" falls through to the
            // form.
            if (mediaType != null && "json".equals(mediaType.subtype())) {
                return RequestBody.create(new JSONObject(params).toString(), mediaType);
            }
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values are left out of the form, and other values are sent as their
                // String.valueOf text.
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return form.build();
        }
    }
}
