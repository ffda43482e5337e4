/*
 * Declares a Room database whose single entity is GameLastRecordTable, at schema version 1 with no
 * exported schema, and gives the whole process one shared instance through getDatabase, from which
 * callers reach the record DAO.
 */
package com.xiaomi.minigame.gamebaselib.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.xiaomi.minigame.gamebaselib.dao.GameLastRecordTableDao;
import com.xiaomi.minigame.gamebaselib.table.GameLastRecordTable;

@Database(entities = {GameLastRecordTable.class}, version = 1, exportSchema = false)
public abstract class GameHistoryDatabase extends RoomDatabase {
    public abstract GameLastRecordTableDao getGameLastRecordTableDao();

    private static volatile GameHistoryDatabase INSTANCE;

    // Double-checked locking on the volatile field builds at most one instance, and only the
    // context from the first call is used. allowMainThreadQueries lets DAO calls run on the UI
    // thread without Room's thread check.
    public static GameHistoryDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (GameHistoryDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context,
                                    GameHistoryDatabase.class, "venus_game_history_db")
                            .allowMainThreadQueries().build();
                }
            }
        }
        return INSTANCE;
    }
}
