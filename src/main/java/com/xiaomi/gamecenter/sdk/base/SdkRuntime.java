package com.xiaomi.gamecenter.sdk.base;

/**
 * The SDK's runtime, one per process.
 */
public final class SdkRuntime {
    private static final SdkRuntime INSTANCE = new SdkRuntime();

    private SdkRuntime() {
    }

    public static SdkRuntime getInstance() {
        return INSTANCE;
    }
}
