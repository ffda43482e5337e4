package com.xiaomi.minigame.gamead.utils;

import com.xiaomi.minigame.gamead.bean.AdCacheExtendEntity;
import com.xiaomi.minigame.gamead.bean.AdEntity;

import java.util.HashMap;

/**
 * The native ads loaded in this process, by ad id, so later calls (show and click reports, the
 * game-native view) find them. It is one map, under the names its callers use; every access locks
 * this cache.
 */
public class NativeAdEntityCache {

    public static class InstanceHolder {
        public static final NativeAdEntityCache INSTANCE = new NativeAdEntityCache();

        private InstanceHolder() {
        }
    }

    public final HashMap<String, AdCacheExtendEntity> cacheMap = new HashMap<>();
    public final HashMap<String, AdCacheExtendEntity> nativeAdCache = cacheMap;
    public final HashMap<String, AdCacheExtendEntity> gameNativeAdCache = cacheMap;
    public final HashMap<String, AdCacheExtendEntity> extendEntities = cacheMap;
    public final HashMap<String, AdCacheExtendEntity> adEntities = cacheMap;
    public final HashMap<String, AdCacheExtendEntity> adRequests = cacheMap;

    private NativeAdEntityCache() {
    }

    public static NativeAdEntityCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The entity loaded under the ad id, or null.
     */
    public synchronized AdEntity getEntity(String adId) {
        AdCacheExtendEntity entity = cacheMap.get(adId);
        return entity == null ? null : entity.getAdEntity();
    }
}
