/*
 * Static access point to host-app information supplied through an ISdkDependency stored by
 * initClient. Every accessor checks for a missing dependency and falls back to a neutral value,
 * returning null, 0, false, or an empty OAID, or doing nothing for finishAllActivities. Callers
 * must accept these defaults until initClient runs.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

/**
 * 通过ISdkDependency获取宿主应用相关信息
 */
public class ServiceClient {

    /**
     * Replaces any earlier dependency; passing null returns every accessor to its default.
     */
    public static void initClient(ISdkDependency sdkDependency) {
        ServiceClient.sdkDependency = sdkDependency;
    }

    /**
     * Public and read afresh on every call, so assigning it directly has the same effect as
     * initClient.
     */
    public static ISdkDependency sdkDependency;


    /**
     * 获取当前Activity
     *
     * @return 当前Activity，未初始化时为空
     */
    public static Activity getForeGroundActivity() {
        // SDKConnection uses this to pick the host for its timeout dialog and the launcher for
        // service-requested activities.
        return sdkDependency != null ? sdkDependency.getCurrentActivity() : null;
    }

    /**
     * 获取应用包名
     *
     * @return 应用包名
     */
    public static String getAppPkgName() {
        return sdkDependency != null ? sdkDependency.getAppPkgName() : null;
    }

    /**
     * 获取应用版本名
     *
     * @return appversion
     */
    public static String getAppVersionName() {
        return sdkDependency != null ? sdkDependency.getAppVersionName() : null;
    }

    /**
     * 获取应用版本号
     *
     * @return appversionCode
     */
    public static int getAppVersionCode() {
        // 0 stands in for an uninitialized client.
        return sdkDependency != null ? sdkDependency.getAppVersionCode() : 0;
    }

    /**
     * 获取当前的业务类型
     *
     * @return 业务类型
     */
    public static String getBizType() {
        return sdkDependency != null ? sdkDependency.getBizType() : null;
    }

    /**
     * 是否为调试版SDK
     *
     * @return 是否为调试版SDK
     */
    public static boolean isDebug() {
        return sdkDependency != null && sdkDependency.isDebugSdk();
    }

    /**
     * 获取OAID
     */
    public static String getOAID() {
        // Both the dependency and its stats object are checked, so an empty string comes back when
        // either is missing.
        if (sdkDependency == null || sdkDependency.getSdkDataStats() == null) {
            return "";
        }
        return sdkDependency.getSdkDataStats().getOAID();
    }

    public static ISdkDataStats getDataStats() {
        return sdkDependency != null ? sdkDependency.getSdkDataStats() : null;
    }

    /**
     * 退出App应用
     */
    public static void finishAllActivities() {
        // The host decides how to exit; nothing happens before initClient.
        if (sdkDependency != null) {
            sdkDependency.exitApp();
        }
    }

    /**
     * 获取应用渠道
     *
     * @return 应用渠道
     */
    public static String getAppChannel() {
        return sdkDependency != null ? sdkDependency.getAppChannel() : null;
    }

    /**
     * 是否为快游戏版本
     *
     * @return 是否为快游戏版本
     */
    public static boolean isQuickGame() {
        // Exact, case-sensitive comparison, so a null or differently cased biz type gives false.
        return sdkDependency != null && "QUICK_GAME".equals(sdkDependency.getBizType());
    }


    /**
     * 获取是否打印log配置
     */
    public static boolean logEnable() {
        return sdkDependency != null && sdkDependency.isLogEnabled();
    }

    /**
     * True once a non-null dependency is set, whether through initClient or by direct assignment.
     */
    public static boolean hasInit() {
        return sdkDependency != null;
    }

}
