package com.xiaomi.gamecenter.sdk.base;

/**
 * A server's answer: how the request ended and the body it sent.
 */
public class ApiResponse {
    public final ResultCode resultCode;
    public final String body;

    public ApiResponse(ResultCode resultCode, String body) {
        this.resultCode = resultCode;
        this.body = body;
    }
}
