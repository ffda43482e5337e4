package com.xiaomi.gamecenter.sdk.base;

/**
 * How a request to a server ended.
 */
public enum ResultCode {
    OK,
    HTTP_ERROR,
    IO_ERROR
}
