/*
 * Wraps one DAO write as a Kotlin Function1 so it can be handed to DBUtil.performBlocking, which
 * calls invoke with the SQLiteConnection it opens. The opcode picks which
 * ProcessRecordTableDao_Impl static entry point runs against the stored dao and table.
 */
package com.xiaomi.minigame.platformprocesslib.dao;

import androidx.sqlite.SQLiteConnection;

import com.xiaomi.minigame.platformprocesslib.table.ProcessRecordTable;

import kotlin.jvm.functions.Function1;

public final class DaoOperation implements Function1 {
    public final int opcode;
    public final ProcessRecordTableDao_Impl dao;
    public final ProcessRecordTable table;

    public DaoOperation(ProcessRecordTableDao_Impl processRecordTableDao_Impl, ProcessRecordTable processRecordTable, int i) {
        this.opcode = i;
        this.dao = processRecordTableDao_Impl;
        this.table = processRecordTable;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Opcodes passed by the DAO: 0 upsert, 1 update, 2 insertOrUpdateSinglePackageName, 3
        // insert. Any other value, including the 4 that delete passes, falls through to delete.
        switch (this.opcode) {
            case 0:
                return ProcessRecordTableDao_Impl.callUpsert(this.dao, this.table, (SQLiteConnection) obj);
            case 1:
                return ProcessRecordTableDao_Impl.callUpdate(this.dao, this.table, (SQLiteConnection) obj);
            case 2:
                return ProcessRecordTableDao_Impl.callInsertOrUpdateSinglePackageName(this.dao, this.table, (SQLiteConnection) obj);
            case 3:
                return ProcessRecordTableDao_Impl.callInsert(this.dao, this.table, (SQLiteConnection) obj);
            default:
                return ProcessRecordTableDao_Impl.callDelete(this.dao, this.table, (SQLiteConnection) obj);
        }
    }
}
