/*
 * Reports whether the cached shortcut source for a package, stored under "shortcut_source_" plus
 * the package name, equals the fixed market package name below; an empty name or missing entry
 * gives false.
 */
package com.xiaomi.minigame.gamequickdownloadlib.utils;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;

public class QuickDownloadInstallConfigUtils {
    public static boolean isFromXiaomiMarket(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return "com.xiaomi.market".equals(CacheManager.getCache("quick_download_install_config").getString("shortcut_source_" + packageName, ""));
    }

}
