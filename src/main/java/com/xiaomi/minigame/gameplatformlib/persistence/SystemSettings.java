package com.xiaomi.minigame.gameplatformlib.persistence;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cache.ICache;

/**
 * The platform's switches (auto floating, corner markers, marketing notices, auto shortcut,
 * per-game subscribe and ad switches), kept in the multi-process cache "system_settings" so the
 * game processes read what the settings screens write.
 */
public class SystemSettings {
    private static final String CACHE_NAME = "system_settings";

    private SystemSettings() {
    }

    public static SystemSettings getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final SystemSettings INSTANCE = new SystemSettings();

        private Holder() {
        }
    }

    private static ICache cache() {
        return CacheManager.getCache(CACHE_NAME);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return cache().getBoolean(key, defValue);
    }

    public boolean getSetting(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        cache().putBoolean(key, value);
    }

    public static void putSetting(String key, boolean value) {
        cache().putBoolean(key, value);
    }
}
