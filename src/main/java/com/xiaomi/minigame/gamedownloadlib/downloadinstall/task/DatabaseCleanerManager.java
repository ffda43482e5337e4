package com.xiaomi.minigame.gamedownloadlib.downloadinstall.task;

import com.xiaomi.minigame.gamedownloadlib.database.IDatabaseCleaner;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the cleaners that run when privacy consent is revoked. The list is copy-on-write, so it can
 * be walked while cleaners are added.
 */
public class DatabaseCleanerManager {
    public static final CopyOnWriteArrayList<IDatabaseCleaner> cleaners = new CopyOnWriteArrayList<>();

    public static class SingletonHolder {
        public static final DatabaseCleanerManager INSTANCE = new DatabaseCleanerManager();

        private SingletonHolder() {
        }
    }

    private DatabaseCleanerManager() {
    }

    public static DatabaseCleanerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
