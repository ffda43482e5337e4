/*
 * Room DAO for permission_action_table, which holds one state row per package and permission name.
 * Generated code implements the abstract queries. insertOrUpdate is a concrete upsert run as a
 * transaction: it looks up the pair, then inserts or updates by id.
 */
package com.xiaomi.minigame.gamepermissionlib.dao;

import android.text.TextUtils;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;

import java.util.List;

@Dao
public abstract class PermissionActionTableDao {

    @Query("SELECT * FROM permission_action_table WHERE package_name=:packageName" +
            " AND permission_name=:permissionName LIMIT 1")
    public abstract PermissionActionTable advancedQuery(String packageName, String permissionName);

    @Query("SELECT * FROM permission_action_table WHERE package_name=:packageName")
    public abstract List<PermissionActionTable> queryByPackage(String packageName);

    @Insert
    public abstract long insert(PermissionActionTable action);

    @Update
    public abstract int update(PermissionActionTable action);

    @Query("DELETE FROM permission_action_table WHERE package_name=:packageName")
    public abstract void deleteByPackageName(String packageName);

    @Transaction
    public void insertOrUpdate(PermissionActionTable action) {
        // Actions with no permission name are dropped silently. The package name is not checked
        // here.
        if (action == null || TextUtils.isEmpty(action.permissionName)) {
            return;
        }
        PermissionActionTable actionInDb = advancedQuery(action.packageName, action.permissionName);
        if (actionInDb == null) {
            // Setting the id to zero makes the insert's nullif(?, 0) bind NULL, so SQLite assigns
            // a fresh key instead of reusing whatever id the caller held.
            action.id = 0;
            insert(action);
        } else {
            // The stored id is copied in because update matches rows by id; without it, the update
            // would touch no row.
            action.id = actionInDb.id;
            update(action);
        }
    }
}
