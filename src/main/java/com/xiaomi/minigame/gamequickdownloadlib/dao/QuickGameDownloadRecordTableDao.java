/*
 * Room DAO for per-package download records, with insert, delete by package, by entity or of all
 * rows, lookup by package and full listing. It also offers a replace operation that keeps a single
 * row per package for writes made through it.
 */
package com.xiaomi.minigame.gamequickdownloadlib.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;

import java.util.List;

@Dao
public abstract class QuickGameDownloadRecordTableDao {
    @Insert
    public abstract long insert(QuickGameDownloadRecordTable quickGameDownloadRecordTable);

    @Query("DELETE FROM quick_game_download_record_table WHERE packageName=:packageName")
    public abstract void deleteByPackageName(String packageName);

    @Query("DELETE FROM quick_game_download_record_table")
    public abstract void deleteAll();

    @Delete
    public abstract void delete(QuickGameDownloadRecordTable quickGameDownloadRecordTable);

    @Query("SELECT * FROM quick_game_download_record_table WHERE packageName=:packageName LIMIT 1")
    public abstract QuickGameDownloadRecordTable queryByPackageName(String packageName);

    @Query("SELECT * FROM quick_game_download_record_table")
    public abstract List<QuickGameDownloadRecordTable> queryAll();

    @Transaction
    public void insertAndUpdate(QuickGameDownloadRecordTable quickGameDownloadRecordTable) {
        if (quickGameDownloadRecordTable == null) {
            return;
        }
        deleteByPackageName(quickGameDownloadRecordTable.packageName);
        insert(quickGameDownloadRecordTable);
    }
}
