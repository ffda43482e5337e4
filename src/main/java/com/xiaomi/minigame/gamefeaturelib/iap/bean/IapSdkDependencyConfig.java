/*
 * Answers the SDK's ISdkDependency questions about the host: package, version, channel, current
 * activity, debug flags and an event tracker. Package, version and the two flags are captured once
 * in the constructor. The channel and current activity are looked up from GameResourceManager on
 * each call, so they follow later changes. Each config owns one SdkDataStatsImp that it returns
 * for every stats request.
 */
package com.xiaomi.minigame.gamefeaturelib.iap.bean;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.ISdkDataStats;
import com.xiaomi.gamecenter.sdk.ISdkDependency;
import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

public class IapSdkDependencyConfig implements ISdkDependency {

    private static final String TAG = "IapSdkDependencyConfig";
    private final SdkDataStatsImp sdkDataStatsImp;
    private final boolean isStaging;
    private final boolean isLog;
    private final int mAppVersionCode;
    private final String mAppVersionName;

    private final String mAppPkgName;

    public IapSdkDependencyConfig(AppInfo appInfo) {

        this.isStaging = DebugUtils.isStaging();

        this.isLog = DebugUtils.isDebug();

        // A null AppInfo gives version code -1, a null version name and an empty package name.
        this.mAppVersionCode = appInfo != null ? appInfo.getAppVersionCode() : -1;

        this.mAppVersionName = appInfo != null ? appInfo.getAppVersionName() : null;

        this.mAppPkgName = appInfo == null ? "" : appInfo.getPackageName();

        this.sdkDataStatsImp = new SdkDataStatsImp();
    }

    @Override
    public String getAppChannel() {
        // Returns null while no Source is set.
        Source source = GameResourceManager.getInstance().source;
        return source == null ? null : source.getChannelId();
    }

    @Override
    public String getAppPkgName() {
        return mAppPkgName;
    }

    @Override
    public int getAppVersionCode() {
        return mAppVersionCode;
    }

    @Override
    public String getAppVersionName() {
        return mAppVersionName;
    }

    @Override
    public Activity getCurrentActivity() {
        return GameResourceManager.getInstance().getCurrentActivity();
    }

    @Override
    public ISdkDataStats getSdkDataStats() {
        return sdkDataStatsImp;
    }

    @Override
    public boolean isDebugSdk() {
        // The SDK's debug mode follows the staging flag, not the debug flag.
        return isStaging;
    }

    @Override
    public boolean isLogEnabled() {
        return isLog;
    }

    @Override
    public String getBizType() {
        return "QUICK_GAME";
    }

    @Override
    public void exitApp() {

    }
}
