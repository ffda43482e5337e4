/*
 * Room DAO for latest_message_table: lookup by user, an insert that replaces on conflict, a row
 * count and a full delete.
 */
package com.xiaomi.minigame.gameplatformlib.persistence.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.xiaomi.minigame.gameplatformlib.persistence.table.LatestMsgStatusTable;

/**
 * The latest message and read position of each user (table latest_message_table).
 */
@Dao
public abstract class LatestMsgStatusDao {

    /**
     * LIMIT 1 returns a single row even if a user has several, and null when there is none.
     */
    @Query("SELECT * FROM latest_message_table WHERE msgUserId = :userId LIMIT 1")
    public abstract LatestMsgStatusTable queryByUserId(String userId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertOrReplace(LatestMsgStatusTable table);

    @Query("SELECT COUNT(*) FROM latest_message_table")
    public abstract int getCount();

    @Query("DELETE FROM latest_message_table")
    public abstract int deleteAll();
}
