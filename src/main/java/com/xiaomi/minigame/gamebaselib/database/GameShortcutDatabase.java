/*
 * Declares a Room database whose single entity is GameShortcutTable, at schema version 1 with no
 * exported schema, and gives the process one shared instance through getDatabase, from which
 * callers reach the shortcut DAO.
 */
package com.xiaomi.minigame.gamebaselib.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.xiaomi.minigame.gamebaselib.dao.GameShortcutTableDao;
import com.xiaomi.minigame.gamebaselib.table.GameShortcutTable;

@Database(entities = {GameShortcutTable.class}, version = 1, exportSchema = false)
public abstract class GameShortcutDatabase extends RoomDatabase {
    public abstract GameShortcutTableDao getGameShortcutTableDao();

    private static volatile GameShortcutDatabase INSTANCE;

    // Double-checked locking on the volatile field builds at most one instance, tied to the
    // context of the first call. Later contexts are ignored, and main-thread queries are allowed.
    public static GameShortcutDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (GameShortcutDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context,
                                    GameShortcutDatabase.class, "venus_game_shortcut_db")
                            .allowMainThreadQueries().build();
                }
            }
        }
        return INSTANCE;
    }
}
