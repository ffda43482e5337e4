/*
 * Wraps one write on a PermissionRecordTable as a Function1 over a SQLiteConnection, which
 * PermissionRecordDao_Impl passes to DBUtil.performBlocking. The code chosen at construction
 * decides which static run method is called with the stored DAO and entity.
 */
package com.xiaomi.minigame.gamepermissionlib.dao;

import androidx.sqlite.SQLiteConnection;

import com.xiaomi.minigame.gamepermissionlib.table.PermissionRecordTable;

import kotlin.jvm.functions.Function1;

public final class PermissionRecordCallback implements Function1 {

    public final int operation;
    public final PermissionRecordDao_Impl dao;
    public final PermissionRecordTable recordTable;

    public PermissionRecordCallback(PermissionRecordDao_Impl dao, PermissionRecordTable recordTable, int operation) {
        this.operation = operation;
        this.dao = dao;
        this.recordTable = recordTable;
    }

    @Override
    public final Object invoke(Object obj) {
        int operation = this.operation;
        SQLiteConnection connection = (SQLiteConnection) obj;
        // The codes are 0 update, 1 insertOrUpdate and any other value insert, matching the 0, 1
        // and 2 used by PermissionRecordDao_Impl; this order differs from
        // PermissionActionCallback's.
        switch (operation) {
            case 0:
                return PermissionRecordDao_Impl.runUpdate(this.dao, this.recordTable, connection);
            case 1:
                return PermissionRecordDao_Impl.runInsertOrUpdate(this.dao, this.recordTable, connection);
            default:
                return PermissionRecordDao_Impl.runInsert(this.dao, this.recordTable, connection);
        }
    }
}
