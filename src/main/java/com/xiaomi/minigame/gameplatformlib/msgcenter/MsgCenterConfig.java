/*
 * Static accessors over one named cache. Query and poll times are stored as given, and polling
 * intervals are stored in seconds and turned into milliseconds on read. Subscribe settings are
 * kept as JSON, one entry per package. Nothing is held in memory: each call looks the cache up
 * again.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cache.ICache;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;

/**
 * The message center's stored times and polling intervals (cache "msg_center_config"). Intervals
 * are kept in seconds (a configured -1 stops that polling) and returned in milliseconds, so a
 * stop reads as -1000.
 */
public class MsgCenterConfig {
    private static final String TAG = "MsgCenterConfig";
    private static final String CACHE_NAME = "msg_center_config";
    private static final String KEY_LAST_QUERY_TIME = "last_query_time";
    private static final String KEY_LAST_POLL_TIME = "last_poll_time";
    private static final String KEY_GAME_POLLING_EXECUTE_TIME = "current_game_polling_execute_time";
    private static final String KEY_FOREGROUND_INTERVAL = "foreground_interval";
    private static final String KEY_BACKGROUND_INTERVAL = "background_interval";
    private static final String KEY_POLL_INTERVAL = "poll_interval";
    private static final String KEY_SUBSCRIBE_SETTINGS_PREFIX = "subscribe_settings_";

    private MsgCenterConfig() {
    }

    private static ICache cache() {
        return CacheManager.getCache(CACHE_NAME);
    }

    public static long getLastQueryTime() {
        // Reads 0 when no query time was ever stored.
        return cache().getLong(KEY_LAST_QUERY_TIME, 0L);
    }

    public static void setLastQueryTime(long time) {
        cache().putLong(KEY_LAST_QUERY_TIME, time);
    }

    public static long getLastPollTime() {
        return cache().getLong(KEY_LAST_POLL_TIME, 0L);
    }

    public static void setLastPollTime(long time) {
        cache().putLong(KEY_LAST_POLL_TIME, time);
    }

    public static void setGameMessagePollingExecuteTime(long time) {
        cache().putLong(KEY_GAME_POLLING_EXECUTE_TIME, time);
    }

    /** Foreground polling interval in ms; defaultSeconds when none is configured. */
    public static long getForegroundInterval(long defaultSeconds) {
        // The result is the stored or default seconds times 1000: a stored 180 gives 180000, a
        // stored -1 gives -1000, and with nothing stored a default of 60 gives 60000. The default
        // is therefore in seconds too.
        return cache().getLong(KEY_FOREGROUND_INTERVAL, defaultSeconds) * 1000L;
    }

    /** Background (job) polling interval in ms. */
    public static long getBackgroundInterval(long defaultSeconds) {
        // Follows the same seconds-to-milliseconds rule as the foreground interval, under its own
        // key.
        return cache().getLong(KEY_BACKGROUND_INTERVAL, defaultSeconds) * 1000L;
    }

    /** Interval in ms the polling job reschedules itself with. */
    public static long getPollInterval(long defaultSeconds) {
        return cache().getLong(KEY_POLL_INTERVAL, defaultSeconds) * 1000L;
    }

    public static void saveSubscribeSettings(String packageName, MsgSubscribeSettings settings) {
        // A null package or null settings is only logged, and nothing is written.
        if (packageName == null || settings == null) {
            LogUtils.w(TAG, "saveSubscribeSettings: nothing to save for " + packageName);
            return;
        }
        // The key joins the prefix and the package name, so each save for a package overwrites
        // that package's earlier entry.
        cache().putString(KEY_SUBSCRIBE_SETTINGS_PREFIX + packageName, GsonUtils.toJson(settings));
    }
}
