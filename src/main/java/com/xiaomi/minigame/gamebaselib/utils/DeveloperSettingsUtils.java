/*
 * Reads and writes developer options as strings in the cache that CacheManager returns for one
 * fixed recorder name, keyed by the raw string of each Key constant. Booleans are stored as text
 * and parsed back on read.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cache.ICache;

/**
 * 读写开发者选项
 */
public final class DeveloperSettingsUtils {
    private static final String TAG = "DeveloperSettingsUtils";

    private static final String NAME_RECORDER = "developer_preferences_recorder";

    private DeveloperSettingsUtils() {
    }

    /**
     * Falls back to the text "false" when the key is absent. Boolean.parseBoolean ignores case, so
     * any stored value other than "true" (in any case) reads as false.
     */
    public static boolean getBool(Key key) {
        return Boolean.parseBoolean(getString(key, "false"));
    }

    @NonNull
    private static ICache getCache() {
        return CacheManager.getCache(NAME_RECORDER);
    }

    public static String getString(Key key, String defaultValue) {
        String value = getCache().getString(key.rawValue, defaultValue);
        Log.d(TAG, "getting value to " + NAME_RECORDER + ", key=" + key.rawValue + " -> value=" + value);
        return value;
    }

    /**
     * Writes without reading first, so a later put for the same key replaces the earlier value.
     * The success log appears only when DebugUtils.isDebug() returns true.
     */
    public static void put(Key key, String value) {
        getCache().putString(key.rawValue, value);
        if (DebugUtils.isDebug()) {
            LogUtils.d(TAG, "putting value to " + NAME_RECORDER + " successfully, key=" + key.rawValue + " -> value=" + value);
        }
    }

    public enum Key {
        IS_DEVELOPER("is_developer"),
        ENVIRONMENT_CONFIG("environment_config"),
        ENGINE_TYPE("engine_type"),
        DEBUG_ENABLE("debug_enable"),
        CLOSE_DYNAMIC("close_dynamic"),
        VCONSOLE_ENABLE("vconsole_enable"),
        PERFORMANCE_ANALYZER_ENABLE("performance_analyzer_enable"),
        DEVICE_OAID("device_oaid");

        /**
         * This string is the actual cache key, so changing it leaves values saved under the old
         * string unreadable through this constant.
         */
        public final String rawValue;

        Key(String rawValue) {
            this.rawValue = rawValue;
        }
    }
}
