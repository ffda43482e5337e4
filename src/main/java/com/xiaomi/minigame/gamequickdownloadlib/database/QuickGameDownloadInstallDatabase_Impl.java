/*
 * Room's concrete database for the two quick-game tables. It creates, drops and validates their
 * SQL schema, sets up change tracking and lazily builds each DAO. When Room opens the file it uses
 * the delegate from createOpenDelegate. On a fresh file that delegate creates the tables;
 * otherwise onValidateSchema compares the live schema with the expected TableInfo. The identity
 * hash stored in room_master_table ties a file to this schema. The DAO getters use double-checked
 * locking on this database, so each DAO is built at most once and then shared.
 */
package com.xiaomi.minigame.gamequickdownloadlib.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.xiaomi.minigame.gamequickdownloadlib.dao.QuickGameDownloadRecordTableDao;
import com.xiaomi.minigame.gamequickdownloadlib.dao.QuickGameDownloadRecordTableDao_Impl;
import com.xiaomi.minigame.gamequickdownloadlib.dao.QuickGameInstallTableDao;
import com.xiaomi.minigame.gamequickdownloadlib.dao.QuickGameInstallTableDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room.databaseBuilder creates this class, finding it by the abstract database's name with the
 * suffix _Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QuickGameDownloadInstallDatabase_Impl extends QuickGameDownloadInstallDatabase {
    // The version passed here, 1, must equal the @Database version. The third argument is a legacy
    // form of the identity hash that Room also accepts when it checks a file.
    @Override
    @NonNull
    public RoomOpenDelegate createOpenDelegate() {
        // The first hash must match the identity hash written into room_master_table below.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "fd87607566f05efbfd51880a261e8b48", "ff1931831089cad643a11890e1fc8a8c") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so new ids only
                // grow.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `quick_game_download_record_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT, `quickDownloadInstallState` INTEGER NOT NULL, `downloadId` INTEGER NOT NULL, `currentByteLength` INTEGER NOT NULL, `totalByteLength` INTEGER NOT NULL, `progress` REAL NOT NULL, `currentSpeed` INTEGER NOT NULL, `errorMsg` TEXT, `paramStr` TEXT)");
                // Column order and types here must agree with the install DAO's INSERT and with
                // the TableInfo in onValidateSchema. Text columns are nullable and numeric ones
                // NOT NULL.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `quick_game_install_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT, `paramStr` TEXT, `appId` INTEGER NOT NULL, `gameId` TEXT, `gameName` TEXT, `gameIcon` TEXT, `gameVersionCode` INTEGER NOT NULL, `gameVersionName` TEXT, `size` INTEGER NOT NULL, `description` TEXT, `createTime` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `installTime` INTEGER NOT NULL)");
                // Holds a single row keyed 42, whose stored hash Room compares on later opens to
                // notice a schema that changed without a migration.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // OR REPLACE rewrites that row if it already exists instead of failing.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fd87607566f05efbfd51880a261e8b48')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                // Only the entity tables are dropped. room_master_table stays, and createAllTables
                // rewrites its row with INSERT OR REPLACE when the tables are built again.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `quick_game_download_record_table`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `quick_game_install_table`");
            }

            // Nothing extra runs after the first creation.
            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                // Sets up the invalidation tracker on each newly opened connection, so later
                // writes to the two tables can notify observers.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection connection) {
                // Clears FTS sync triggers before a migration; neither table declared here is an
                // FTS table.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            @NonNull
            public ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
                // Must match createAllTables exactly.
                final HashMap<String, TableInfo.Column> _columnsQuickGameDownloadRecordTable = new HashMap<String, TableInfo.Column>(10);
                // Column arguments are name, SQL type, NOT NULL flag, position in the primary key,
                // default value and origin. id is NOT NULL and first in the key, while packageName
                // is nullable TEXT at position 0, outside the key.
                _columnsQuickGameDownloadRecordTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameDownloadRecordTable.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameDownloadRecordTable.put("quickDownloadInstallState", new TableInfo.Column("quickDownloadInstallState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameDownloadRecordTable.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameDownloadRecordTable.put("currentByteLength", new TableInfo.Column("currentByteLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameDownloadRecordTable.put("totalByteLength", new TableInfo.Column("totalByteLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameDownloadRecordTable.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameDownloadRecordTable.put("currentSpeed", new TableInfo.Column("currentSpeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameDownloadRecordTable.put("errorMsg", new TableInfo.Column("errorMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameDownloadRecordTable.put("paramStr", new TableInfo.Column("paramStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoQuickGameDownloadRecordTable = new TableInfo("quick_game_download_record_table", _columnsQuickGameDownloadRecordTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // TableInfo.read takes the live file's columns, foreign keys and indices. equals
                // compares them with the expected set, so an extra, missing or retyped column
                // fails the check.
                final TableInfo _existingQuickGameDownloadRecordTable = TableInfo.read(connection, "quick_game_download_record_table");
                if (!_infoQuickGameDownloadRecordTable.equals(_existingQuickGameDownloadRecordTable)) {
                    // Validation stops at the first table that differs. Room reports the Expected
                    // and Found text, and the open fails.
                    return new ValidationResult(false, "quick_game_download_record_table(com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable).\n"
                            + " Expected:\n" + _infoQuickGameDownloadRecordTable + "\n"
                            + " Found:\n" + _existingQuickGameDownloadRecordTable);
                }
                // Capacity 14, one slot per column, as 10 was for the record table.
                final HashMap<String, TableInfo.Column> _columnsQuickGameInstallTable = new HashMap<String, TableInfo.Column>(14);
                _columnsQuickGameInstallTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameInstallTable.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameInstallTable.put("paramStr", new TableInfo.Column("paramStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameInstallTable.put("appId", new TableInfo.Column("appId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameInstallTable.put("gameId", new TableInfo.Column("gameId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameInstallTable.put("gameName", new TableInfo.Column("gameName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameInstallTable.put("gameIcon", new TableInfo.Column("gameIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameInstallTable.put("gameVersionCode", new TableInfo.Column("gameVersionCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameInstallTable.put("gameVersionName", new TableInfo.Column("gameVersionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameInstallTable.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameInstallTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameInstallTable.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameInstallTable.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuickGameInstallTable.put("installTime", new TableInfo.Column("installTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoQuickGameInstallTable = new TableInfo("quick_game_install_table", _columnsQuickGameInstallTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingQuickGameInstallTable = TableInfo.read(connection, "quick_game_install_table");
                if (!_infoQuickGameInstallTable.equals(_existingQuickGameInstallTable)) {
                    return new ValidationResult(false, "quick_game_install_table(com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameInstallTable).\n"
                            + " Expected:\n" + _infoQuickGameInstallTable + "\n"
                            + " Found:\n" + _existingQuickGameInstallTable);
                }
                // Both tables matched, so the open goes ahead.
                return new ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        // false tells Room there are no foreign keys to suspend while deleting. Rows of both
        // tables are deleted; the tables themselves stay.
        super.performClear(false, "quick_game_download_record_table", "quick_game_install_table");
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // Empty maps: there are no FTS shadow tables and no views built on these tables.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // These two names are the only tables observers can watch on this database.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "quick_game_download_record_table", "quick_game_install_table");
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Schema version 1 has no auto migrations, so a new empty list is returned on each call.
        return new ArrayList<Migration>();
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because no auto migration needs a spec class.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Keyed by DAO interface, so Room can check that each listed converter was supplied to the
        // builder. The install DAO contributes an empty list.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(QuickGameDownloadRecordTableDao.class, QuickGameDownloadRecordTableDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(QuickGameInstallTableDao.class, QuickGameInstallTableDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // volatile, so the unlocked read in the getter sees a fully constructed DAO.
    private volatile QuickGameDownloadRecordTableDao _quickGameDownloadRecordTableDao;

    private volatile QuickGameInstallTableDao _quickGameInstallTableDao;

    @Override
    public QuickGameDownloadRecordTableDao getQuickGameDownloadRecordTableDao() {
        // Once the DAO is built, this path returns it without taking the lock.
        if (_quickGameDownloadRecordTableDao != null) {
            return _quickGameDownloadRecordTableDao;
        } else {
            // Locks on the database itself. The re-check inside keeps two racing callers from
            // building two DAOs.
            synchronized(this) {
                if(_quickGameDownloadRecordTableDao == null) {
                    _quickGameDownloadRecordTableDao = new QuickGameDownloadRecordTableDao_Impl(this);
                }
                return _quickGameDownloadRecordTableDao;
            }
        }
    }

    // Same double-checked pattern as the record DAO getter, with its own field but the same lock.
    @Override
    public QuickGameInstallTableDao getQuickGameInstallTableDao() {
        if (_quickGameInstallTableDao != null) {
            return _quickGameInstallTableDao;
        } else {
            synchronized(this) {
                if(_quickGameInstallTableDao == null) {
                    _quickGameInstallTableDao = new QuickGameInstallTableDao_Impl(this);
                }
                return _quickGameInstallTableDao;
            }
        }
    }
}
