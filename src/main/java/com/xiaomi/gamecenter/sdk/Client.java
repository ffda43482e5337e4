package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xiaomi.gamecenter.sdk.log.LogConfig;
import com.xiaomi.gamecenter.sdk.log.SocketTouch;
import com.xiaomi.gamecenter.sdk.utils.MiUtils;

/**
 * The game service the SDK binds (its package, which is also its bind action) and facts about the device.
 */
public class Client {
    public static final String SERVICE_PKGNAME = "com.xiaomi.gamecenter.sdk.service";
    public static boolean IS_MIUI = SocketTouch.getMiuiVersionCode() > 0;
    public static String UA = MiUtils.get_device_agent();

    /** The installed service's version name, or "" when it is not installed. */
    public static String getServiceVersionName() {
        PackageInfo info = getServicePackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The installed service's version code, or -1 when it is not installed. */
    public static long getServiceVersionCode() {
        PackageInfo info = getServicePackageInfo();
        return info == null ? -1 : info.getLongVersionCode();
    }

    private static PackageInfo getServicePackageInfo() {
        Context context = LogConfig.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(SERVICE_PKGNAME, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
