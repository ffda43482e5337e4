/*
 * Wraps one shortcut DAO, one GameShortcutTable row and an operation code as a Kotlin Function1
 * that, once handed an SQLiteConnection, runs the GameShortcutTableDao_Impl helper picked by the
 * code and returns that helper's result unchanged.
 */
package com.xiaomi.minigame.gamebaselib.dao;

import androidx.sqlite.SQLiteConnection;

import com.xiaomi.minigame.gamebaselib.table.GameShortcutTable;

import kotlin.jvm.functions.Function1;

public final class DaoConnectionFunction implements Function1 {
    public final int operation;
    public final GameShortcutTableDao_Impl dao;
    public final GameShortcutTable table;

    public DaoConnectionFunction(GameShortcutTableDao_Impl dao, GameShortcutTable table, int operation) {
        this.operation = operation;
        this.dao = dao;
        this.table = table;
    }

    @Override
    public final Object invoke(Object input) {
        int operation = this.operation;
        // The caller must pass an SQLiteConnection; any other argument fails this cast with a
        // ClassCastException before any helper runs.
        SQLiteConnection connection = (SQLiteConnection) input;

        // Code 0 goes to insertShortcut and 1 to updateShortcut; every other value, such as 2 or
        // -1, falls to deleteShortcut.
        switch (operation) {
            case 0:
                return GameShortcutTableDao_Impl.insertShortcut(dao, table, connection);

            case 1:
                return GameShortcutTableDao_Impl.updateShortcut(dao, table, connection);

            default:
                return GameShortcutTableDao_Impl.deleteShortcut(dao, table, connection);
        }
    }
}
