package com.xiaomi.minigame.gamebridgelib.cache;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The {@link AppInfoCache} of each installed game, made on first use. get, getCache,
 * getAppInfoCache and getAppInfo are the names callers use for that lookup.
 */
public class AppInfoCacheManager {
    private static final AppInfoCacheManager INSTANCE = new AppInfoCacheManager();

    private final ConcurrentHashMap<String, AppInfoCache> caches = new ConcurrentHashMap<>();

    public static AppInfoCacheManager getInstance() {
        return INSTANCE;
    }

    public AppInfoCache get(String packageName) {
        String key = packageName == null ? "" : packageName;
        AppInfoCache cache = caches.get(key);
        if (cache == null) {
            caches.putIfAbsent(key, new AppInfoCache(key));
            cache = caches.get(key);
        }
        return cache;
    }

    public AppInfoCache getCache(String packageName) {
        return get(packageName);
    }

    public AppInfoCache getAppInfoCache(String packageName) {
        return get(packageName);
    }

    public AppInfoCache getAppInfo(String packageName) {
        return get(packageName);
    }

    /**
     * The entry script of a sub-package of the current game whose resource is a directory:
     * "game.js" when the installed sub-package has one, else null (the caller then takes
     * main.js).
     */
    public String getSubpackageEntry(String subpackageName) {
        String name = subpackageName;
        while (name != null && name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        AppInfoCache cache = get(GameResourceManager.getInstance().packageName);
        ManifestAppInfo info = cache.getManifestInfo();
        if (info == null || info.getSubpackageInfoList() == null || TextUtils.isEmpty(name)) {
            return null;
        }
        for (SubpackageInfo subpackage : info.getSubpackageInfoList()) {
            if (name.equals(subpackage.getName()) && !TextUtils.isEmpty(subpackage.getGameRes())) {
                return cache.getFile(subpackage.getGameRes() + "game.js").isFile() ? "game.js" : null;
            }
        }
        return null;
    }
}
