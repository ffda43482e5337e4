package com.xiaomi.minigame.gamecloudconfiglib;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cache.ICache;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The common cloud config: key to value (text; objects as their JSON), as {@link CloudConfigJob}
 * last fetched it, in a cache every process reads.
 */
public class CloudConfigManager {
    private static final CloudConfigManager INSTANCE = new CloudConfigManager();
    private static final String CACHE_NAME = "common_cloud_config";

    public static CloudConfigManager getInstance() {
        return INSTANCE;
    }

    private ICache getCache() {
        return CacheManager.getCache(CACHE_NAME);
    }

    /**
     * null when the config has no such key.
     */
    public String getConfigValue(String key) {
        return getCache().getString(key, null);
    }

    /**
     * Keeps every key of config.
     */
    public void saveConfig(JSONObject config) {
        ICache cache = getCache();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            cache.putString(key, config.optString(key));
        }
    }
}
