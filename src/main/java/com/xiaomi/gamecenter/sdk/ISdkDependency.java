package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

/**
 * What the host app tells the SDK about itself (read through ServiceClient).
 */
public interface ISdkDependency {
    Activity getCurrentActivity();

    String getAppPkgName();

    String getAppVersionName();

    int getAppVersionCode();

    String getBizType();

    boolean isDebugSdk();

    ISdkDataStats getSdkDataStats();

    void exitApp();

    String getAppChannel();

    boolean isLogEnabled();
}
