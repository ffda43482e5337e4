/*
 * Sends one HTTP request and folds the outcome into an ApiResponse instead of throwing. A 200
 * answer gives OK with the body read as UTF-8 text. Any other status gives HTTP_ERROR with no
 * body, and an IOException gives IO_ERROR. doGet and doPost both go through send, which applies
 * the shared timeouts, writes a JSON body only when one is given, and disconnects whenever a
 * connection was opened.
 */
package com.xiaomi.gamecenter.sdk.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A request to one of the SDK's servers; HTTP 200 is OK.
 */
public class ApiRequest {
    /**
     * Static, so a change applies to every request sent afterwards; the values are milliseconds,
     * as HttpURLConnection takes them.
     */
    public static int connectTimeout = 10000;
    public static int readTimeout = 10000;

    public final String url;
    public boolean useGet = true;

    public ApiRequest(String url) {
        this.url = url;
    }

    public ApiResponse doGet() {
        return send("GET", null);
    }

    /** Posts the body as JSON. */
    public ApiResponse doPost(String body) {
        return send("POST", body);
    }

    private ApiResponse send(String method, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Reading the status sends the request and waits for the answer. A non-200 status,
            // even another 2xx such as 201, ends here without reading the body.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return new ApiResponse(ResultCode.HTTP_ERROR, null);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Copies 4096-byte chunks until read returns -1 at end of stream, so the whole
                // body is held in memory before it is decoded.
                while ((read = in.read(buffer)) != -1) {
                    content.write(buffer, 0, read);
                }
                return new ApiResponse(ResultCode.OK, content.toString("UTF-8"));
            }
        } catch (IOException e) {
            return new ApiResponse(ResultCode.IO_ERROR, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
