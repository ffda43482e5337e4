package com.xiaomi.httpdns.data;

/** Stand-in for the vendor HTTP-DNS SDK's runtime state: when the persistent store was last written. */
public final class InnerConfig {
    public static long accessSdkTime;

    private InnerConfig() {
    }
}
