package com.cynera.sdk.core;

/**
 * 自动生成的BuildConfig类。
 */
public final class BuildConfig {
}
