package com.xiaomi.minigame.gamedownloadlib.database;

/**
 * A store whose rows are all deleted when privacy consent is revoked.
 */
public interface IDatabaseCleaner {
    void deleteAll();
}
