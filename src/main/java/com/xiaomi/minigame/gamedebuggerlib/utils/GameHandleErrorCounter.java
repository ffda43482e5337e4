/*
 * Keeps one failure count per package and version in the "game_handle_error" cache, read and
 * incremented under the singleton's lock so concurrent records are not lost.
 */
package com.xiaomi.minigame.gamedebuggerlib.utils;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cache.ICache;

/**
 * Counts the failed loads of each game version (kept across launches).
 */
public class GameHandleErrorCounter {
    private static final GameHandleErrorCounter INSTANCE = new GameHandleErrorCounter();

    public static GameHandleErrorCounter getInstance() {
        return INSTANCE;
    }

    private ICache getCache() {
        return CacheManager.getCache("game_handle_error");
    }

    public synchronized void recordError(int versionCode, String packageName) {
        // The key joins package and version, e.g. "com.demo_12" for version 12.
        String key = packageName + "_" + versionCode;
        getCache().putString(key, String.valueOf(getErrorCount(versionCode, packageName) + 1));
    }

    public synchronized int getErrorCount(int versionCode, String packageName) {
        String value = getCache().getString(packageName + "_" + versionCode, "0");
        try {
            // A missing entry reads as "0", and an unparsable value also counts as 0, so the next
            // record stores 1.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
