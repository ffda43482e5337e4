/*
 * Supplies Room with the concrete DownloadInstallDatabase. createOpenDelegate says how to create
 * both tables and the room_master_table row at version 1, and how to check on open that an
 * existing file has the same schema. clearAllTables and createInvalidationTracker name the same
 * two tables. The two DAO getters each build one DAO per database lazily and hand out the same
 * instance afterwards. No migrations, auto-migration specs or type converters are declared.
 */
package com.xiaomi.minigame.gamedownloadlib.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.xiaomi.minigame.gamedownloadlib.dao.AppInstallStateTableDao;
import com.xiaomi.minigame.gamedownloadlib.dao.AppInstallStateTableDao_Impl;
import com.xiaomi.minigame.gamedownloadlib.dao.AppMeteTableDao;
import com.xiaomi.minigame.gamedownloadlib.dao.AppMeteTableDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadInstallDatabase_Impl extends DownloadInstallDatabase {
    // Version 1 and the two hashes identify this schema to Room when a database file is opened.
    @Override
    @NonNull
    public RoomOpenDelegate createOpenDelegate() {
        // The first hash must match the identity hash written into room_master_table below.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "5b3eab971fafdaf72fab5a2864178679", "117372234be13eeb5e0f838a8b2ecd7b") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // AUTOINCREMENT means an id is never reused: after the row with the highest id, 7,
                // is deleted, a row inserted with id 0 gets 8, not 7.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `app_install_state_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT, `subName` TEXT, `versionCode` INTEGER NOT NULL)");
                // The primary key on packageName is what makes the INSERT OR REPLACE in
                // AppMeteTableDao_Impl overwrite the row of the same package.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `app_mete_table` (`packageName` TEXT NOT NULL, `appMeteData` TEXT, `time` INTEGER NOT NULL, `cacheExpiredDuration` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
                // Room's bookkeeping table; the hash it holds is checked when the file is opened
                // later.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b3eab971fafdaf72fab5a2864178679')");
            }

            // Drops only the two entity tables; room_master_table stays.
            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `app_install_state_table`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `app_mete_table`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            // Sets up change tracking for the two tables on each open, so observers of them can be
            // notified.
            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                internalInitInvalidationTracker(connection);
            }

            // Clears FTS sync triggers before a migration; neither table here uses FTS.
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
                // Must match createAllTables exactly.
                final HashMap<String, TableInfo.Column> _columnsAppInstallStateTable = new HashMap<String, TableInfo.Column>(4);
                // The Column arguments are name, SQL type, not-null, position in the primary key
                // (0 means not part of it) and default value. id is the only key column, at
                // position 1, and versionCode must be NOT NULL.
                _columnsAppInstallStateTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppInstallStateTable.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppInstallStateTable.put("subName", new TableInfo.Column("subName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppInstallStateTable.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoAppInstallStateTable = new TableInfo("app_install_state_table", _columnsAppInstallStateTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // Reads the columns, foreign keys and indexes the file actually has for this
                // table.
                final TableInfo _existingAppInstallStateTable = TableInfo.read(connection, "app_install_state_table");
                // Any difference, for example subName declared NOT NULL in the file, fails
                // validation with a message showing both shapes.
                if (!_infoAppInstallStateTable.equals(_existingAppInstallStateTable)) {
                    return new ValidationResult(false, "app_install_state_table(com.xiaomi.minigame.gamedownloadlib.table.AppInstallStateTable).\n"
                            + " Expected:\n" + _infoAppInstallStateTable + "\n"
                            + " Found:\n" + _existingAppInstallStateTable);
                }
                final HashMap<String, TableInfo.Column> _columnsAppMeteTable = new HashMap<String, TableInfo.Column>(4);
                // packageName is not null and sits at position 1 of the primary key, matching
                // PRIMARY KEY(`packageName`).
                _columnsAppMeteTable.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppMeteTable.put("appMeteData", new TableInfo.Column("appMeteData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppMeteTable.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppMeteTable.put("cacheExpiredDuration", new TableInfo.Column("cacheExpiredDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoAppMeteTable = new TableInfo("app_mete_table", _columnsAppMeteTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingAppMeteTable = TableInfo.read(connection, "app_mete_table");
                if (!_infoAppMeteTable.equals(_existingAppMeteTable)) {
                    return new ValidationResult(false, "app_mete_table(com.xiaomi.minigame.gamedownloadlib.table.AppMeteTable).\n"
                            + " Expected:\n" + _infoAppMeteTable + "\n"
                            + " Found:\n" + _existingAppMeteTable);
                }
                // Both tables matched, so the file is used as is.
                return new ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        // Empties both entity tables; the schema and room_master_table remain.
        super.performClear(false, "app_install_state_table", "app_mete_table");
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // Both maps are empty because there are no FTS shadow tables or views, so only these two
        // table names can be reported as changed.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "app_install_state_table", "app_mete_table");
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations exist; a fresh empty list is returned on each call.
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
        // Each DAO reports an empty converter list, so Room has nothing to supply for either one.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AppInstallStateTableDao.class, AppInstallStateTableDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AppMeteTableDao.class, AppMeteTableDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // volatile, so a DAO assigned under the lock is seen fully built by the unlocked read in the
    // getter.
    private volatile AppInstallStateTableDao _appInstallStateTableDao;

    private volatile AppMeteTableDao _appMeteTableDao;

    @Override
    public AppInstallStateTableDao getAppInstallStateTableDao() {
        // Fast path with no locking once the DAO exists.
        if (_appInstallStateTableDao != null) {
            return _appInstallStateTableDao;
        } else {
            synchronized(this) {
                // Rechecked under the lock, because another thread may have created the DAO
                // between the first check and entering the block; without this, two instances
                // could be made.
                if(_appInstallStateTableDao == null) {
                    _appInstallStateTableDao = new AppInstallStateTableDao_Impl(this);
                }
                return _appInstallStateTableDao;
            }
        }
    }

    @Override
    public AppMeteTableDao getAppMeteTableDao() {
        // Uses the same double-checked creation as getAppInstallStateTableDao and locks on the
        // same database object.
        if (_appMeteTableDao != null) {
            return _appMeteTableDao;
        } else {
            synchronized(this) {
                if(_appMeteTableDao == null) {
                    _appMeteTableDao = new AppMeteTableDao_Impl(this);
                }
                return _appMeteTableDao;
            }
        }
    }
}
