/*
 * Implements the DAO on a RoomDatabase, with every public method handing a block to
 * DBUtil.performBlocking. Writes run as non-read-only transactions and queries as read-only
 * without a transaction. Writes go through a DaoOperation that calls a static call* entry point,
 * which forwards to a private *OnConnection method. Queries use a lambda that reaches the same
 * kind of entry point. The *OnConnection methods either drive one of the four entity adapters,
 * which bind a ProcessRecordTable's fields to statement placeholders, or prepare and step a SELECT
 * and copy its columns into new ProcessRecordTable objects.
 */
package com.xiaomi.minigame.platformprocesslib.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.xiaomi.minigame.platformprocesslib.table.ProcessRecordTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public final class ProcessRecordTableDao_Impl extends ProcessRecordTableDao {
    /**
     * The database whose connections performBlocking borrows for every call on this DAO.
     */
    private final RoomDatabase database;

    /**
     * Binds the five columns in the order of the INSERT below. Placeholder numbers are 1-based,
     * and a null packageName is bound as SQL NULL instead of text.
     */
    private final EntityInsertAdapter<ProcessRecordTable> insertAdapter = new EntityInsertAdapter<ProcessRecordTable>() {
        @Override // androidx.room.EntityInsertAdapter
        public void bind(SQLiteStatement sQLiteStatement, ProcessRecordTable processRecordTable) {
            sQLiteStatement.bindLong(1, processRecordTable.launcherId);
            String str = processRecordTable.packageName;
            if (str == null) {
                sQLiteStatement.bindNull(2);
            } else {
                sQLiteStatement.bindText(2, str);
            }
            sQLiteStatement.bindLong(3, processRecordTable.bornAt);
            sQLiteStatement.bindLong(4, processRecordTable.activeAt);
            sQLiteStatement.bindLong(5, processRecordTable.openOrientation);
        }

        @Override
        public String createQuery() {
            // With OR ABORT, a constraint conflict fails the statement with an error instead of
            // replacing the existing row.
            return "INSERT OR ABORT INTO `process_record_table` (`launcher_id`,`package_name`,`born_at`,`active_at`,`open_orientation`) VALUES (?,?,?,?,?)";
        }
    };
    /**
     * Deletes by launcher_id alone, so only that field of the passed record matters. Package name
     * and times are ignored.
     */
    private final EntityDeleteOrUpdateAdapter<ProcessRecordTable> deleteAdapter = new EntityDeleteOrUpdateAdapter<ProcessRecordTable>() {
        @Override // androidx.room.EntityDeleteOrUpdateAdapter
        public void bind(SQLiteStatement sQLiteStatement, ProcessRecordTable processRecordTable) {
            sQLiteStatement.bindLong(1, processRecordTable.launcherId);
        }

        @Override
        public String createQuery() {
            return "DELETE FROM `process_record_table` WHERE `launcher_id` = ?";
        }
    };
    /**
     * Binds the SET values as 1 to 5 and then launcherId again as 6 for the WHERE clause. The
     * update therefore rewrites the row with the same launcher id and cannot move a record to
     * another id.
     */
    private final EntityDeleteOrUpdateAdapter<ProcessRecordTable> updateAdapter = new EntityDeleteOrUpdateAdapter<ProcessRecordTable>() {
        @Override // androidx.room.EntityDeleteOrUpdateAdapter
        public void bind(SQLiteStatement sQLiteStatement, ProcessRecordTable processRecordTable) {
            sQLiteStatement.bindLong(1, processRecordTable.launcherId);
            String str = processRecordTable.packageName;
            if (str == null) {
                sQLiteStatement.bindNull(2);
            } else {
                sQLiteStatement.bindText(2, str);
            }
            sQLiteStatement.bindLong(3, processRecordTable.bornAt);
            sQLiteStatement.bindLong(4, processRecordTable.activeAt);
            sQLiteStatement.bindLong(5, processRecordTable.openOrientation);
            sQLiteStatement.bindLong(6, processRecordTable.launcherId);
        }

        @Override
        public String createQuery() {
            return "UPDATE OR ABORT `process_record_table` SET `launcher_id` = ?,`package_name` = ?,`born_at` = ?,`active_at` = ?,`open_orientation` = ? WHERE `launcher_id` = ?";
        }
    };
    /**
     * Pairs a plain INSERT with an UPDATE keyed on launcher_id. Room's EntityUpsertAdapter tries
     * the insert first and runs the update when the insert fails on a unique-key conflict, so an
     * existing launcher_id row is overwritten rather than duplicated.
     */
    private final EntityUpsertAdapter<ProcessRecordTable> upsertAdapter = new EntityUpsertAdapter<>(new EntityInsertAdapter<ProcessRecordTable>() {
        @Override // androidx.room.EntityInsertAdapter
        public void bind(SQLiteStatement sQLiteStatement, ProcessRecordTable processRecordTable) {
            sQLiteStatement.bindLong(1, processRecordTable.launcherId);
            String str = processRecordTable.packageName;
            if (str == null) {
                sQLiteStatement.bindNull(2);
            } else {
                sQLiteStatement.bindText(2, str);
            }
            sQLiteStatement.bindLong(3, processRecordTable.bornAt);
            sQLiteStatement.bindLong(4, processRecordTable.activeAt);
            sQLiteStatement.bindLong(5, processRecordTable.openOrientation);
        }

        @Override
        public String createQuery() {
            // There is no conflict clause here, unlike insertAdapter, so a conflict surfaces as an
            // error that the upsert adapter turns into the update below.
            return "INSERT INTO `process_record_table` (`launcher_id`,`package_name`,`born_at`,`active_at`,`open_orientation`) VALUES (?,?,?,?,?)";
        }
    }, new EntityDeleteOrUpdateAdapter<ProcessRecordTable>() {
        @Override // androidx.room.EntityDeleteOrUpdateAdapter
        public void bind(SQLiteStatement sQLiteStatement, ProcessRecordTable processRecordTable) {
            sQLiteStatement.bindLong(1, processRecordTable.launcherId);
            String str = processRecordTable.packageName;
            if (str == null) {
                sQLiteStatement.bindNull(2);
            } else {
                sQLiteStatement.bindText(2, str);
            }
            sQLiteStatement.bindLong(3, processRecordTable.bornAt);
            sQLiteStatement.bindLong(4, processRecordTable.activeAt);
            sQLiteStatement.bindLong(5, processRecordTable.openOrientation);
            sQLiteStatement.bindLong(6, processRecordTable.launcherId);
        }

        @Override
        public String createQuery() {
            return "UPDATE `process_record_table` SET `launcher_id` = ?,`package_name` = ?,`born_at` = ?,`active_at` = ?,`open_orientation` = ? WHERE `launcher_id` = ?";
        }
    });

    /**
     * No type converters are needed because every column binds as a long or as text.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public ProcessRecordTableDao_Impl(@NonNull RoomDatabase database) {
        this.database = database;
    }

    // Static entry points used by the connection callbacks.
    public static Integer callDelete(ProcessRecordTableDao_Impl impl, ProcessRecordTable table, SQLiteConnection connection) {
        return impl.deleteOnConnection(table, connection);
    }

    public static Integer callUpdate(ProcessRecordTableDao_Impl impl, ProcessRecordTable table, SQLiteConnection connection) {
        return impl.updateOnConnection(table, connection);
    }

    public static Unit callInsertOrUpdateSinglePackageName(ProcessRecordTableDao_Impl impl, ProcessRecordTable table, SQLiteConnection connection) {
        // Returns Unit so the Function1 block yields a value even though the wrapped method is
        // void.
        return impl.insertOrUpdateSinglePackageNameOnConnection(table, connection);
    }

    public static Long callUpsert(ProcessRecordTableDao_Impl impl, ProcessRecordTable table, SQLiteConnection connection) {
        return impl.upsertOnConnection(table, connection);
    }

    public static ProcessRecordTable callQueryByPackageName(String packageName, SQLiteConnection connection) {
        return queryByPackageNameOnConnection(packageName, connection);
    }

    public static Long callInsert(ProcessRecordTableDao_Impl impl, ProcessRecordTable table, SQLiteConnection connection) {
        return impl.insertOnConnection(table, connection);
    }

    public static List callQueryAll(int maxCount, SQLiteConnection connection) {
        return queryAllOnConnection(maxCount, connection);
    }

    @Override // com.xiaomi.minigame.platformprocesslib.dao.ProcessRecordTableDao
    public long insert(final ProcessRecordTable table) {
        // The arguments false, true request a writable connection inside a transaction. Opcode 3
        // routes to insertOnConnection, and the boxed Long row id is unboxed for the caller.
        return ((Long) DBUtil.performBlocking(this.database, false, true, new DaoOperation(this, table, 3))).longValue();
    }

    private Long insertOnConnection(ProcessRecordTable table, SQLiteConnection _connection) {
        // Returns the rowid SQLite assigned to the inserted row.
        return this.insertAdapter.insertAndReturnId(_connection, table);
    }

    @Override // com.xiaomi.minigame.platformprocesslib.dao.ProcessRecordTableDao
    public int delete(final ProcessRecordTable table) {
        // No case in DaoOperation matches opcode 4, so its default branch runs the delete.
        return ((Integer) DBUtil.performBlocking(this.database, false, true, new DaoOperation(this, table, 4))).intValue();
    }

    private Integer deleteOnConnection(ProcessRecordTable table, SQLiteConnection _connection) {
        // handle returns the number of rows changed, which is 0 when no row has that launcher_id.
        return this.deleteAdapter.handle(_connection, table);
    }

    @Override // com.xiaomi.minigame.platformprocesslib.dao.ProcessRecordTableDao
    public int update(final ProcessRecordTable table) {
        // Opcode 1 routes to updateOnConnection. The result is the count of rows rewritten.
        return ((Integer) DBUtil.performBlocking(this.database, false, true, new DaoOperation(this, table, 1))).intValue();
    }

    private Integer updateOnConnection(ProcessRecordTable table, SQLiteConnection _connection) {
        return this.updateAdapter.handle(_connection, table);
    }

    @Override // com.xiaomi.minigame.platformprocesslib.dao.ProcessRecordTableDao
    public List<ProcessRecordTable> queryAll(final int maxCount) {
        // The arguments true, false request a read-only connection with no transaction around the
        // single SELECT.
        return DBUtil.performBlocking(this.database, true, false,
                (SQLiteConnection connection) -> callQueryAll(maxCount, connection));
    }

    private static List queryAllOnConnection(int maxCount, SQLiteConnection sQLiteConnection) {
        // The SQL repeats the @Query on the abstract method. Its one placeholder takes maxCount as
        // the exclusive upper bound.
        SQLiteStatement prepare = sQLiteConnection.prepare("SELECT * FROM process_record_table WHERE launcher_id>=0 AND launcher_id<?");
        try {
            prepare.bindLong(1, maxCount);
            // Column positions are looked up by name once, before stepping, so the column order of
            // SELECT * does not matter. A missing column throws here.
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "launcher_id");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "package_name");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "born_at");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "active_at");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "open_orientation");
            ArrayList arrayList = new ArrayList();
            // Each step() advances one row, and a new object per row keeps the list entries
            // independent. When no row matches, the result is an empty, non-null list.
            while (prepare.step()) {
                ProcessRecordTable processRecordTable = new ProcessRecordTable();
                // launcher_id and open_orientation come back as long and are narrowed to int,
                // keeping only the low 32 bits of a larger stored value.
                processRecordTable.launcherId = (int) prepare.getLong(columnIndexOrThrow);
                if (prepare.isNull(columnIndexOrThrow2)) {
                    processRecordTable.packageName = null;
                } else {
                    processRecordTable.packageName = prepare.getText(columnIndexOrThrow2);
                }
                processRecordTable.bornAt = prepare.getLong(columnIndexOrThrow3);
                processRecordTable.activeAt = prepare.getLong(columnIndexOrThrow4);
                processRecordTable.openOrientation = (int) prepare.getLong(columnIndexOrThrow5);
                arrayList.add(processRecordTable);
            }
            return arrayList;
        } finally {
            // Closing in finally releases the statement even when binding or a column lookup
            // throws.
            prepare.close();
        }
    }

    @Override // com.xiaomi.minigame.platformprocesslib.dao.ProcessRecordTableDao
    public ProcessRecordTable queryByPackageName(final String packageName) {
        // Uses the same read-only, non-transactional mode as queryAll. The result is null when no
        // row has this package name.
        return DBUtil.performBlocking(this.database, true, false,
                (SQLiteConnection connection) -> callQueryByPackageName(packageName, connection));
    }

    private static ProcessRecordTable queryByPackageNameOnConnection(String str, SQLiteConnection sQLiteConnection) {
        ProcessRecordTable processRecordTable;
        ProcessRecordTable processRecordTable2;
        String text;
        // LIMIT 1 means that when several rows share a package name, only the first row SQLite
        // returns is mapped.
        SQLiteStatement prepare = sQLiteConnection.prepare("SELECT * FROM process_record_table WHERE package_name=? LIMIT 1");
        try {
            // A null name binds NULL, and package_name=NULL never matches in SQL, so a null lookup
            // returns null.
            if (str == null) {
                prepare.bindNull(1);
            } else {
                prepare.bindText(1, str);
            }
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "launcher_id");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "package_name");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "born_at");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "active_at");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "open_orientation");
            // Both branches fill the same fields. They differ only in whether package_name is read
            // as text or left null.
            if (prepare.step()) {
                processRecordTable2 = new ProcessRecordTable();
                processRecordTable2.launcherId = (int) prepare.getLong(columnIndexOrThrow);
                if (prepare.isNull(columnIndexOrThrow2)) {
                    text = null;
                    processRecordTable = processRecordTable2;
                    processRecordTable.packageName = text;
                    processRecordTable.bornAt = prepare.getLong(columnIndexOrThrow3);
                    processRecordTable.activeAt = prepare.getLong(columnIndexOrThrow4);
                    processRecordTable2.openOrientation = (int) prepare.getLong(columnIndexOrThrow5);
                } else {
                    text = prepare.getText(columnIndexOrThrow2);
                    processRecordTable = processRecordTable2;
                    processRecordTable.packageName = text;
                    processRecordTable.bornAt = prepare.getLong(columnIndexOrThrow3);
                    processRecordTable.activeAt = prepare.getLong(columnIndexOrThrow4);
                    processRecordTable2.openOrientation = (int) prepare.getLong(columnIndexOrThrow5);
                }
            } else {
                // When no row matches, the method returns null rather than an empty record.
                processRecordTable = null;
            }
            return processRecordTable;
        } finally {
            prepare.close();
        }
    }

    @Override // com.xiaomi.minigame.platformprocesslib.dao.ProcessRecordTableDao
    public long upsert(final ProcessRecordTable table) {
        // Opcode 0 routes to upsertOnConnection, inside a writable transaction like the other
        // writes.
        return ((Long) DBUtil.performBlocking(this.database, false, true, new DaoOperation(this, table, 0))).longValue();
    }

    private Long upsertOnConnection(ProcessRecordTable table, SQLiteConnection _connection) {
        return this.upsertAdapter.upsertAndReturnId(_connection, table);
    }

    @Override // com.xiaomi.minigame.platformprocesslib.dao.ProcessRecordTableDao
    public void insertOrUpdateSinglePackageName(final ProcessRecordTable table) {
        // Opcode 2 runs the base-class rule inside one writable transaction, so its lookup, delete
        // and upsert happen within that same outer transaction.
        DBUtil.performBlocking(this.database, false, true, new DaoOperation(this, table, 2));
    }

    private Unit insertOrUpdateSinglePackageNameOnConnection(ProcessRecordTable table, SQLiteConnection _connection) {
        // Runs the abstract class's logic, whose queryByPackageName, delete, update and upsert
        // calls dispatch back to this class's overrides and each pass through performBlocking
        // again. The connection argument is not used directly.
        super.insertOrUpdateSinglePackageName(table);
        return Unit.INSTANCE;
    }
}
