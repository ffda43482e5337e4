/*
 * Declares the process_record_table operations and builds on them one transactional step. That
 * step ties each package name to a single launcher id, deleting the package's old row when it
 * moves to a new id.
 */
package com.xiaomi.minigame.platformprocesslib.dao;

import android.text.TextUtils;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;
import androidx.room.Upsert;

import com.xiaomi.minigame.platformprocesslib.table.ProcessRecordTable;

import java.util.List;

@Dao
public abstract class ProcessRecordTableDao {

    @Insert
    public abstract long insert(ProcessRecordTable table);

    @Delete
    public abstract int delete(ProcessRecordTable table);

    @Update
    public abstract int update(ProcessRecordTable table);

    /**
     * Matches launcher_id in [0, maxCount). For maxCount 3 that is ids 0, 1 and 2, and maxCount 0
     * gives an empty list.
     */
    @Query("SELECT * FROM process_record_table WHERE launcher_id>=0 AND launcher_id<:maxCount")
    public abstract List<ProcessRecordTable> queryAll(int maxCount);

    @Query("SELECT * FROM process_record_table WHERE package_name=:packageName LIMIT 1")
    public abstract ProcessRecordTable queryByPackageName(String packageName);

    @Upsert
    public abstract long upsert(ProcessRecordTable table);

    @Transaction
    public void insertOrUpdateSinglePackageName(ProcessRecordTable table) {
        if (table == null) {
            return;
        }
        if (table.launcherId < 0) {
            return;
        }
        if (TextUtils.isEmpty(table.packageName)) {
            return;
        }
        ProcessRecordTable latestRecord = queryByPackageName(table.packageName);
        if (latestRecord == null) {
            upsert(table);
            return;
        }
        // Example: stored row (2, "a") and input (3, "a") take the else branch, so row 2 is
        // deleted and row 3 is upserted. Equal ids overwrite the row in place.
        if (latestRecord.launcherId == table.launcherId) {
            update(table);
        } else {
            delete(latestRecord);
            upsert(table);
        }
    }

}
