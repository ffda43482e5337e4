/*
 * Room DAO for one last-record row per game; its hand-written method combines the generated
 * lookup, insert and update into an upsert keyed by package name.
 */
package com.xiaomi.minigame.gamebaselib.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.xiaomi.minigame.gamebaselib.table.GameLastRecordTable;

@Dao
public abstract class GameLastRecordTableDao {

    @Query("SELECT * FROM game_last_record_table WHERE packageName=:packageName LIMIT 1")
    public abstract GameLastRecordTable queryByPackageName(String packageName);

    @Insert
    public abstract long insert(GameLastRecordTable record);

    @Update
    public abstract int update(GameLastRecordTable record);

    /**
     * Upsert keyed by package name, as the table has no unique index on it: one row per game.
     */
    @Transaction
    public void insertOrUpdate(GameLastRecordTable record) {
        GameLastRecordTable recordInDb = queryByPackageName(record.packageName);
        if (recordInDb == null) {
            // A zero id makes the generated insert bind NULL for id, so SQLite assigns a fresh row
            // id instead of reusing one the caller's object carried.
            record.id = 0;
            insert(record);
        } else {
            // The generated update matches on id, so the record must carry the stored row's id.
            record.id = recordInDb.id;
            update(record);
        }
    }
}
