/*
 * Keeps one Room database for the whole process, holding the message cache and latest-message
 * status tables, and gives out its two DAOs. getDatabase builds it lazily on the first call, using
 * double-checked locking.
 */
package com.xiaomi.minigame.gameplatformlib.persistence.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity;
import com.xiaomi.minigame.gameplatformlib.persistence.dao.LatestMsgStatusDao;
import com.xiaomi.minigame.gameplatformlib.persistence.dao.MessageCacheDao;
import com.xiaomi.minigame.gameplatformlib.persistence.table.LatestMsgStatusTable;

/**
 * The platform's database: the message center's cached messages and latest-message status.
 */
@Database(entities = {MsgEntity.class, LatestMsgStatusTable.class}, version = 1, exportSchema = false)
public abstract class GamePlatformDatabase extends RoomDatabase {
    public abstract MessageCacheDao getMessageCacheDao();

    public abstract LatestMsgStatusDao getLatestMsgStatusDao();

    // Marked volatile so that a thread seeing a non-null value in the unlocked check also sees the
    // fully built database.
    private static volatile GamePlatformDatabase INSTANCE;

    public static GamePlatformDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (GamePlatformDatabase.class) {
                // Checked again under the lock because two threads can both pass the first check;
                // only the first thread to enter builds the database.
                if (INSTANCE == null) {
                    // Passing the application context means the singleton does not keep the
                    // calling activity or service alive. allowMainThreadQueries lets DAO calls run
                    // on the UI thread without Room throwing.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                                    GamePlatformDatabase.class, "game_platform_db")
                            .allowMainThreadQueries().build();
                }
            }
        }
        return INSTANCE;
    }
}
