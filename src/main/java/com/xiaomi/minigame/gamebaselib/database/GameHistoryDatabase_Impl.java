/*
 * Room's implementation of the game-history database, with the single table
 * game_last_record_table. The open delegate creates and drops that table, checks on open that its
 * columns still match the entity, and starts the invalidation tracker. The DAO is built lazily on
 * first request and shared afterwards.
 */
package com.xiaomi.minigame.gamebaselib.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.xiaomi.minigame.gamebaselib.dao.GameLastRecordTableDao;
import com.xiaomi.minigame.gamebaselib.dao.GameLastRecordTableDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GameHistoryDatabase_Impl extends GameHistoryDatabase {
    @Override
    @NonNull
    public RoomOpenDelegate createOpenDelegate() {
        // Schema version 1; the first hash string must equal the identity_hash written into
        // room_master_table below, or Room rejects the file on open.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "9c8f1725cf8ccf97b7f0db9177e12629", "47e3c5231f444012e3b6c3a0fc968d92") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // id is autoincremented and never null, packageName may be null, and
                // installTimeStamp must hold a value.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `game_last_record_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT, `installTimeStamp` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash; INSERT OR REPLACE overwrites it when the tables
                // are created again rather than failing on the existing key.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9c8f1725cf8ccf97b7f0db9177e12629')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                // Only the entity table is dropped here; room_master_table stays and gets
                // rewritten by createAllTables.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `game_last_record_table`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                // Starts change tracking on every open, so observers learn about writes to the
                // table.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection connection) {
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            @NonNull
            public ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
                // The column arguments are name, SQL type, not-null flag, position in the primary
                // key (1 for id, 0 otherwise), default value and origin. These must mirror the
                // CREATE statement above.
                final HashMap<String, TableInfo.Column> _columnsGameLastRecordTable = new HashMap<String, TableInfo.Column>(3);
                _columnsGameLastRecordTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGameLastRecordTable.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGameLastRecordTable.put("installTimeStamp", new TableInfo.Column("installTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGameLastRecordTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGameLastRecordTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGameLastRecordTable = new TableInfo("game_last_record_table", _columnsGameLastRecordTable, _foreignKeysGameLastRecordTable, _indicesGameLastRecordTable);
                // Reads the live table definition from the connection, so a file written under a
                // different schema is caught here.
                final TableInfo _existingGameLastRecordTable = TableInfo.read(connection, "game_last_record_table");
                // Any difference in columns, foreign keys or indices fails validation, and the
                // message puts both definitions side by side.
                if (!_infoGameLastRecordTable.equals(_existingGameLastRecordTable)) {
                    return new ValidationResult(false, "game_last_record_table(com.xiaomi.minigame.gamebaselib.table.GameLastRecordTable).\n"
                            + " Expected:\n" + _infoGameLastRecordTable + "\n"
                            + " Found:\n" + _existingGameLastRecordTable);
                }
                return new ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        // false tells Room the table has no foreign keys, so no foreign-key handling is done while
        // the table is emptied.
        super.performClear(false, "game_last_record_table");
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // Only this table is tracked; the two empty maps mean there are no shadow tables or views.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "game_last_record_table");
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations exist, so only version 1 is supported.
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
        // Registers the converters the DAO declares, so Room can check that each one was supplied.
        _typeConvertersMap.put(GameLastRecordTableDao.class, GameLastRecordTableDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    private volatile GameLastRecordTableDao _gameLastRecordTableDao;

    @Override
    public GameLastRecordTableDao getGameLastRecordTableDao() {
        // Lock-free fast path once the DAO exists; the locked second check stops two threads from
        // each building one.
        if (_gameLastRecordTableDao != null) {
            return _gameLastRecordTableDao;
        } else {
            synchronized(this) {
                if(_gameLastRecordTableDao == null) {
                    _gameLastRecordTableDao = new GameLastRecordTableDao_Impl(this);
                }
                return _gameLastRecordTableDao;
            }
        }
    }
}
