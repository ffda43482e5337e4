/*
 * Declares the queries Room implements for app_install_state_table: a single-row lookup by package
 * and sub-package, lookups by a list of sub-package names, two deletes and an insert.
 * insertAndUpdate combines the keyed delete with the insert to act as a replace, because the
 * table's key is an autoincrement id rather than the name pair.
 */
package com.xiaomi.minigame.gamedownloadlib.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.xiaomi.minigame.gamedownloadlib.table.AppInstallStateTable;

import java.util.List;

/**
 * Install state rows, looked up by package and sub-package name. insertAndUpdate keeps one row per
 * package and sub-package.
 */
@Dao
public abstract class AppInstallStateTableDao {
    @Insert
    public abstract long insert(AppInstallStateTable appInstallStateTable);

    /**
     * Gives the first matching row, or null when none matches.
     */
    @Query("SELECT * FROM app_install_state_table WHERE packageName=:packageName AND subName=:subName LIMIT 1")
    public abstract AppInstallStateTable queryByPackageNameAndSub(String packageName, String subName);

    @Query("SELECT * FROM app_install_state_table WHERE subName IN (:subNames)")
    public abstract List<AppInstallStateTable> queryBySubName(String... subNames);

    /**
     * DISTINCT lists a package once even when several of the given sub-packages belong to it.
     */
    @Query("SELECT DISTINCT packageName FROM app_install_state_table WHERE subName IN (:subNames)")
    public abstract List<String> queryPackageBySubName(String... subNames);

    @Query("DELETE FROM app_install_state_table WHERE packageName=:packageName AND subName=:subName")
    public abstract void deleteByPackageNameAndSub(String packageName, String subName);

    /**
     * Removes every sub-package row of the package in one statement.
     */
    @Query("DELETE FROM app_install_state_table WHERE packageName=:packageName")
    public abstract void deleteByPackageName(String packageName);

    /**
     * The delete and the insert commit or roll back together. A null argument is ignored.
     */
    @Transaction
    public void insertAndUpdate(AppInstallStateTable appInstallStateTable) {
        if (appInstallStateTable == null) {
            return;
        }
        // Deleting first clears an earlier row for the pair, so the insert that follows replaces
        // it instead of adding a second one.
        deleteByPackageNameAndSub(appInstallStateTable.packageName, appInstallStateTable.subName);
        insert(appInstallStateTable);
    }
}
