/*
 * Returns the package name the PackageManager gives for the current Binder caller's uid, or null
 * if that lookup throws.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.app.Service;
import android.os.Binder;

public class ServiceUtils {

    public static String getCallingPackage(Service service) {
        String packageName = null;
        try {
            packageName = service.getPackageManager()
                .getNameForUid(Binder.getCallingUid());
        } catch (Exception e) {
        }
        return packageName;
    }
}
