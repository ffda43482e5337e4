/*
 * Hands out one Cache per name from a lazily created singleton, creating each store on first
 * request and returning the same object afterwards. The static getCache overloads fill in a null
 * name or path and all go through the synchronized getIpcCache. Concurrent first requests for a
 * name therefore build only one Cache.
 */
package com.xiaomi.minigame.gamebaselib.cache;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存管理器，获取支持多进程的可抽象为SharedPreferences的对象，用法如下：
 * <pre class="brush:java">
 *     // 1. 获取，注意进程的一致性和多个进程之间的唯一性
 *     ICache cache = CacheManager.getCache();
 *     ICache cache1 = CacheManager.getCache("csjad");
 *
 *     // 2. 存取
 *     cache.encodeString("test_key", "test_value");
 *     String value = cache.getStringValue("test_key");
 * </pre>
 */
public class CacheManager {
    private static final String TAG = "CacheManager";
    private static final String DEFAULT_NAME = "default";

    /**
     * Keyed by name only and guarded by the synchronized getIpcCache methods.
     */
    private final Map<String, Cache> ipcCacheMap = new HashMap<>();

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, so the MMKV call in the constructor runs once,
         * before any Cache is built here.
         */
        private static final CacheManager instance = new CacheManager();
    }

    private static CacheManager getInstance() {
        return SingletonHolder.instance;
    }

    private CacheManager() {
        MMKV.w(ApplicationGame.getInstance().getApplication());
    }

    public static ICache getCache() {
        return getCache(null, null);
    }

    public static ICache getCache(String cacheName) {
        return getCache(cacheName, null);
    }

    /**
     * 获取
     */
    private synchronized ICache getIpcCache(String name) {
        return getIpcCache(name, null);
    }

    private synchronized ICache getIpcCache(String name, String rootPath) {
        // Null or empty names share the "default" store.
        if (TextUtils.isEmpty(name)) {
            name = DEFAULT_NAME;
        }
        // A later request with the same name returns the cached instance and ignores its rootPath,
        // so the first caller's path holds.
        Cache cache = ipcCacheMap.get(name);
        if (cache == null) {
            cache = new Cache(name, rootPath);
            ipcCacheMap.put(name, cache);
        }
        return cache;
    }

    public static ICache getCache(String name, String rootPath) {
        return CacheManager.getInstance().getIpcCache(name, rootPath);
    }
}
