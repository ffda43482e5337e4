package com.xiaomi.httpdns.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Stand-in for the vendor HTTP-DNS SDK's HTTP client: one shared client with short timeouts. */
public final class OkHttpFactory {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    private OkHttpFactory() {
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }
}
