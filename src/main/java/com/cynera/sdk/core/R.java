package com.cynera.sdk.core;

/**
 * 自动生成的R资源类。
 */
public final class R {
    private R() {}
}
