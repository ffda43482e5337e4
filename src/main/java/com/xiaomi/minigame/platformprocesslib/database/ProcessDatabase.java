package com.xiaomi.minigame.platformprocesslib.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.xiaomi.minigame.platformprocesslib.dao.ProcessRecordTableDao;
import com.xiaomi.minigame.platformprocesslib.table.ProcessRecordTable;

/**
 * The launcher-slot table of the main process (ProcessIPC).
 */
@Database(entities = {ProcessRecordTable.class}, version = 1, exportSchema = false)
public abstract class ProcessDatabase extends RoomDatabase {
    public abstract ProcessRecordTableDao getProcessRecordTableDao();

    private static volatile ProcessDatabase INSTANCE;

    // ProcessIPC reads and writes under its own lock on the calling thread, so main-thread
    // queries are allowed.
    public static ProcessDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (ProcessDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context,
                                    ProcessDatabase.class, "venus_process_db")
                            .allowMainThreadQueries().build();
                }
            }
        }
        return INSTANCE;
    }
}
