/*
 * Declares the Room database that holds the download-record and install tables, hands out a single
 * shared instance and exposes one DAO per table.
 */
package com.xiaomi.minigame.gamequickdownloadlib.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.xiaomi.minigame.gamequickdownloadlib.dao.QuickGameDownloadRecordTableDao;
import com.xiaomi.minigame.gamequickdownloadlib.dao.QuickGameInstallTableDao;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameInstallTable;

/**
 * Quick download records (to resume after a restart) and the quick games installed.
 */
@Database(entities = {QuickGameDownloadRecordTable.class, QuickGameInstallTable.class}, version = 1, exportSchema = false)
public abstract class QuickGameDownloadInstallDatabase extends RoomDatabase {
    public abstract QuickGameDownloadRecordTableDao getQuickGameDownloadRecordTableDao();

    public abstract QuickGameInstallTableDao getQuickGameInstallTableDao();

    // volatile, so a thread that skips the lock still sees a fully built instance once another
    // thread has published it.
    private static volatile QuickGameDownloadInstallDatabase INSTANCE;

    // Double-checked singleton like the other databases. The first caller's context wins, and
    // main-thread queries are permitted.
    public static QuickGameDownloadInstallDatabase getDatabase(final Context context) {
        // The unlocked check keeps later calls lock-free. The second check inside the lock stops
        // two first callers from both building a database.
        if (INSTANCE == null) {
            synchronized (QuickGameDownloadInstallDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context,
                                    QuickGameDownloadInstallDatabase.class, "venus_quick_game_download_install_db")
                            .allowMainThreadQueries().build();
                }
            }
        }
        return INSTANCE;
    }
}
