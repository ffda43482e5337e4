package com.xiaomi.minigame.gamebaselib.launchtime;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cache.ICache;

/**
 * Counts the launches of each game in the shared (multi-process) key-value store.
 */
public class GameLaunchUtils {
    /**
     * The launch of the game activity.
     */
    private static final int STEP_LAUNCH = 0;

    private static final String CACHE_NAME = "game_launch_times";

    public static int getLaunchTimes(String pkg) {
        return getCache().getInt(pkg, 0);
    }

    /**
     * A launch step of the game: the launch itself counts one more launch.
     */
    public static synchronized void recordLaunchStep(int step, String pkg) {
        if (step == STEP_LAUNCH) {
            ICache cache = getCache();
            cache.putInt(pkg, cache.getInt(pkg, 0) + 1);
        }
    }

    private static ICache getCache() {
        return CacheManager.getCache(CACHE_NAME);
    }
}
