/*
 * Adapts one write on a PermissionActionTable entity into a Function1 over a SQLiteConnection, so
 * it can be handed to a database runner. The operation code fixed at construction picks which DAO
 * method runs, and the DAO and entity wait in final fields until invoke is called.
 */
package com.xiaomi.minigame.gamepermissionlib.dao;

import androidx.sqlite.SQLiteConnection;

import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;

import kotlin.jvm.functions.Function1;

public final class PermissionActionCallback implements Function1 {

    public final int operation;
    public final PermissionActionTableDao_Impl dao;
    public final PermissionActionTable table;

    public PermissionActionCallback(PermissionActionTableDao_Impl dao, PermissionActionTable table, int operation) {
        this.operation = operation;
        this.dao = dao;
        this.table = table;
    }

    @Override
    public final Object invoke(Object obj) {
        int operation = this.operation;
        SQLiteConnection connection = (SQLiteConnection) obj;
        // Code 0 runs insertOrUpdateBody, code 1 runs insertBody, and any other value, not only 2,
        // falls through to updateBody; the result is returned unchanged as Object.
        switch (operation) {
            case 0:
                return this.dao.insertOrUpdateBody(this.table, connection);
            case 1:
                return this.dao.insertBody(this.table, connection);
            default:
                return this.dao.updateBody(this.table, connection);
        }
    }
}
