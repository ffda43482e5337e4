/*
 * Declares the Room database that holds the permission action and permission record tables, and
 * hands out one shared instance per process. getDatabase builds it lazily with double-checked
 * locking on the class. Callers then fetch the two DAOs from that one instance.
 */
package com.xiaomi.minigame.gamepermissionlib.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.xiaomi.minigame.gamepermissionlib.dao.PermissionActionTableDao;
import com.xiaomi.minigame.gamepermissionlib.dao.PermissionRecordDao;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionRecordTable;

@Database(entities = {PermissionActionTable.class, PermissionRecordTable.class}, version = 1, exportSchema = false)
public abstract class PermissionDatabase extends RoomDatabase {
    // Volatile so the unlocked null check in getDatabase sees a fully built database.
    private static volatile PermissionDatabase INSTANCE;

    public static PermissionDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (PermissionDatabase.class) {
                if (INSTANCE == null) {
                    // Only the context from the first successful call is used;
                    // allowMainThreadQueries lets DAO calls run on the UI thread.
                    INSTANCE = Room.databaseBuilder(context, PermissionDatabase.class, "venus_permission_db.db").allowMainThreadQueries().build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract PermissionActionTableDao getPermissionDataDao();

    public abstract PermissionRecordDao getPermissionRecordDao();
}
