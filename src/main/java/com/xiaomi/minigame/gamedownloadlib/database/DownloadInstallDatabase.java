package com.xiaomi.minigame.gamedownloadlib.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.xiaomi.minigame.gamedownloadlib.dao.AppInstallStateTableDao;
import com.xiaomi.minigame.gamedownloadlib.dao.AppMeteTableDao;
import com.xiaomi.minigame.gamedownloadlib.table.AppInstallStateTable;
import com.xiaomi.minigame.gamedownloadlib.table.AppMeteTable;

/**
 * Install state and meta info cache of the games, kept in the main process.
 */
@Database(entities = {AppInstallStateTable.class, AppMeteTable.class}, version = 1, exportSchema = false)
public abstract class DownloadInstallDatabase extends RoomDatabase {
    public abstract AppInstallStateTableDao getAppInstallStateTableDao();

    public abstract AppMeteTableDao getAppMeteTableDao();

    private static volatile DownloadInstallDatabase INSTANCE;

    // Double-checked singleton like the other databases. The first caller's context wins, and
    // main-thread queries are permitted.
    public static DownloadInstallDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (DownloadInstallDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context,
                                    DownloadInstallDatabase.class, "venus_download_install_db")
                            .allowMainThreadQueries().build();
                }
            }
        }
        return INSTANCE;
    }
}
