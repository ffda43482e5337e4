package com.cynera.sdk.core.splash;

/**
 * Stand-in for the system splash ad SDK's request config: a flag (a) and the game the splash is
 * for (b: package a, name b, icon URL c). The field names are those its callers use.
 */
public class SplashSdkConfig {
    public boolean a;
    public RpkPackageInfo b;

    public static class RpkPackageInfo {
        public String a;
        public String b;
        public String c;
    }
}
