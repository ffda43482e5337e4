package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class PackageUtils {

    /**
     * Installed on the system image (or an update of such a package); false when not installed.
     */
    public static boolean isSystemPackage(Context context, String packageName) {
        PackageInfo packageInfo = AppUtils.getPackageInfo(context, packageName);
        return packageInfo != null && packageInfo.applicationInfo != null
                && (packageInfo.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }
}
