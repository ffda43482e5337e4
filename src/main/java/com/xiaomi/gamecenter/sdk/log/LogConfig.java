/*
 * Holds process-wide log settings in static fields, which the getters read and the Builder chain
 * writes. Builder.config should be called first, because it stores the application context that
 * setPkgName falls back on when given an empty name. Every Builder setter returns the one shared
 * instance, so a chain like config(ctx).setAppId(..).setLogTag(..) writes all values into the same
 * statics.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.content.Context;
import android.text.TextUtils;

public class LogConfig {
    public static String appId;
    public static String sdkVersionCode;
    public static String packageName;
    /**
     * Starts at 0, so callers that do toString on it get "0" until a value is set.
     */
    public static Long fuid = 0L;
    public static String logTag;
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppId() {
        return appId;
    }

    public static Long getFuid() {
        return fuid;
    }

    public static String getLogTag() {
        // A null or empty tag falls back to the fixed default; the field itself is left unchanged.
        if (TextUtils.isEmpty(logTag)) {
            return "MI_SDK_JAR";
        }
        return logTag;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getSdkVersionCode() {
        return sdkVersionCode;
    }

    /**
     * Writes the same static as Builder.setFuid.
     */
    public static void setFuid(Long fuid) {
        LogConfig.fuid = fuid;
    }

    /**
     * 配置SDK日志
     */
    public static class Builder {

        /**
         * The single Builder that config and every setter return.
         */
        public static Builder instance = new Builder();

        public static Builder config(Context context) {
            // Stores the application context, not the context passed in.
            LogConfig.appContext = context.getApplicationContext();
            return instance;
        }

        public Builder setAppId(String appId) {
            LogConfig.appId = appId;
            return instance;
        }

        public Builder setFuid(Long fuid) {
            LogConfig.fuid = fuid;
            return instance;
        }

        public Builder setLogTag(String logTag) {
            LogConfig.logTag = logTag;
            return instance;
        }

        public Builder setPkgName(String packageName) {
            // An empty name is replaced by the context's package name, but only if config ran
            // first; if that call throws, the empty value is stored.
            if (TextUtils.isEmpty(packageName) && LogConfig.appContext != null) {
                try {
                    packageName = LogConfig.appContext.getPackageName();
                } catch (Exception unused) {
                }
            }
            LogConfig.packageName = packageName;
            return instance;
        }

        public Builder setSDKVersionCode(String sdkVersionCode) {
            LogConfig.sdkVersionCode = sdkVersionCode;
            return instance;
        }
    }
}
