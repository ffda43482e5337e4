/*
 * Lets a database wipe also clear the platform's message cache and latest-message status tables.
 */
package com.xiaomi.minigame.platformcorelib;

import com.xiaomi.minigame.gamedownloadlib.database.IDatabaseCleaner;

/**
 * 游戏清理器
 *
 */
public final class GameDataCleaner implements IDatabaseCleaner {
    @Override
    public final void deleteAll() {
        QuickGamePlatform.clearMessageData();
    }
}
