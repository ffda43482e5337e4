/*
 * Describes the single process_record_table to Room and implements ProcessDatabase on top of it.
 * Room's open delegate creates, drops and checks that table and writes an identity hash into
 * room_master_table. Room compares that hash against the database each time it opens. Clearing and
 * invalidation tracking cover only process_record_table. There are no auto-migrations. The DAO is
 * built lazily, at most once per database instance, and its type converters are reported to Room
 * under the DAO's interface.
 */
package com.xiaomi.minigame.platformprocesslib.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.xiaomi.minigame.platformprocesslib.dao.ProcessRecordTableDao;
import com.xiaomi.minigame.platformprocesslib.dao.ProcessRecordTableDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProcessDatabase_Impl extends ProcessDatabase {
    // The delegate is built for schema version 1, and both hash arguments are the same string, so
    // a database stamped with either form of the hash passes.
    @Override
    @NonNull
    public RoomOpenDelegate createOpenDelegate() {
        // The identity hash is stored in room_master_table and compared on every open.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "d2c656b0b1b3d59a34ee2f2d3dc2837e", "d2c656b0b1b3d59a34ee2f2d3dc2837e") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // The column rules follow the entity's fields: launcher_id is the primary key,
                // package_name is the only nullable column because its field is a String, and the
                // primitive fields become NOT NULL. IF NOT EXISTS makes running this again on an
                // existing file harmless.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `process_record_table` (`launcher_id` INTEGER NOT NULL, `package_name` TEXT, `born_at` INTEGER NOT NULL, `active_at` INTEGER NOT NULL, `open_orientation` INTEGER NOT NULL, PRIMARY KEY(`launcher_id`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id keeps room_master_table at one row, which INSERT OR REPLACE
                // overwrites instead of adding a second hash.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd2c656b0b1b3d59a34ee2f2d3dc2837e')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                // Only the entity table is dropped; room_master_table stays.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `process_record_table`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                // Without this, observers of process_record_table would not learn of writes made
                // through this connection.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection connection) {
                // Full-text sync triggers are removed before a migration runs; this schema
                // declares no full-text tables.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            @NonNull
            public ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
                // Mirrors createAllTables column for column; launcher_id is primary-key position 1.
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(5);
                // The arguments are name, declared type, not-null flag, primary-key position (0
                // means not part of the key), default value and origin; these must match what
                // createAllTables wrote, or validation fails.
                _columns.put("launcher_id", new TableInfo.Column("launcher_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("born_at", new TableInfo.Column("born_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("active_at", new TableInfo.Column("active_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("open_orientation", new TableInfo.Column("open_orientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
                final TableInfo _info = new TableInfo("process_record_table", _columns, _foreignKeys, _indices);
                // TableInfo.read builds the same description from the live database, so the equals
                // check compares the columns, foreign keys and indices actually present.
                final TableInfo _existing = TableInfo.read(connection, "process_record_table");
                if (!_info.equals(_existing)) {
                    // A failed result carries the expected and the found schema, so Room refuses
                    // to open the database and reports both.
                    return new ValidationResult(false, "process_record_table(com.xiaomi.minigame.platformprocesslib.table.ProcessRecordTable).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        // false tells Room that no foreign keys need deferring while it deletes every row of the
        // one table.
        super.performClear(false, "process_record_table");
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // No shadow or view tables exist, so only writes to process_record_table reach observers.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "process_record_table");
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // An empty list means no automatic schema migrations exist for this database.
        return new ArrayList<Migration>();
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The converters are keyed by the DAO interface that needs them.
        _typeConvertersMap.put(ProcessRecordTableDao.class, ProcessRecordTableDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // volatile so that the unlocked read in the getter sees a fully built DAO.
    private volatile ProcessRecordTableDao _processRecordTableDao;

    @Override
    public ProcessRecordTableDao getProcessRecordTableDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check under the lock stops two threads from each building one.
        if (_processRecordTableDao != null) {
            return _processRecordTableDao;
        } else {
            synchronized (this) {
                if (_processRecordTableDao == null) {
                    _processRecordTableDao = new ProcessRecordTableDao_Impl(this);
                }
                return _processRecordTableDao;
            }
        }
    }
}
