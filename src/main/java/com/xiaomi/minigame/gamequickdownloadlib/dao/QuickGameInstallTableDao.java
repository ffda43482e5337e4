/*
 * Room DAO for per-package install records, offering insert, delete by package or by entity,
 * lookup by package, full listing, and a replace operation that keeps one row per package for
 * writes made through it. It has no bulk delete.
 */
package com.xiaomi.minigame.gamequickdownloadlib.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameInstallTable;

import java.util.List;

@Dao
public abstract class QuickGameInstallTableDao {
    @Insert
    public abstract long insert(QuickGameInstallTable quickGameInstallTable);

    @Query("DELETE FROM quick_game_install_table WHERE packageName=:packageName")
    public abstract void deleteByPackageName(String packageName);

    @Delete
    public abstract void delete(QuickGameInstallTable quickGameInstallTable);

    @Query("SELECT * FROM quick_game_install_table WHERE packageName=:packageName LIMIT 1")
    public abstract QuickGameInstallTable queryByPackageName(String packageName);

    @Query("SELECT * FROM quick_game_install_table")
    public abstract List<QuickGameInstallTable> queryAll();

    @Transaction
    public void insertAndUpdate(QuickGameInstallTable quickGameInstallTable) {
        if (quickGameInstallTable == null) {
            return;
        }
        deleteByPackageName(quickGameInstallTable.packageName);
        insert(quickGameInstallTable);
    }
}
