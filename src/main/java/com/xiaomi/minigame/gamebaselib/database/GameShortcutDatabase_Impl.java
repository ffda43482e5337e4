/*
 * Room's implementation of the shortcut database, with the single table game_shortcut_table and a
 * unique index over packageName and path. The open delegate creates or drops the table and index,
 * validates both against the entity when the database opens, and starts invalidation tracking. The
 * DAO is created lazily on first request and then shared.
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

import com.xiaomi.minigame.gamebaselib.dao.GameShortcutTableDao;
import com.xiaomi.minigame.gamebaselib.dao.GameShortcutTableDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GameShortcutDatabase_Impl extends GameShortcutDatabase {
    @Override
    @NonNull
    public RoomOpenDelegate createOpenDelegate() {
        // Schema version 1; the first hash matches the identity_hash stored in room_master_table
        // by createAllTables, and a mismatch makes Room refuse the file.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "819df496949d5ea673ab07d32bc507fc", "01d4ac009909ceb541cc203b6dfd69e2") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // Only id is non-null; packageName, path and params may all be null.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `game_shortcut_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT, `path` TEXT, `params` TEXT)");
                // The unique index rejects a second row with the same packageName and path. SQLite
                // counts NULLs as distinct, so two rows with a null path and the same package can
                // both exist.
                SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_game_shortcut_table_packageName_path` ON `game_shortcut_table` (`packageName`, `path`)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash, replaced rather than duplicated if creation
                // runs again.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '819df496949d5ea673ab07d32bc507fc')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                // Dropping the table also removes its index; room_master_table is kept.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `game_shortcut_table`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                // Starts the invalidation tracker on each open so that observers see writes.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection connection) {
                // Clears full-text-search sync triggers before migrating, so they do not fire on
                // half-migrated tables.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            @NonNull
            public ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
                final HashMap<String, TableInfo.Column> _columnsGameShortcutTable = new HashMap<String, TableInfo.Column>(4);
                // The arguments are name, SQL type, not-null flag, primary-key position, default
                // value and origin; id is key position 1 and the rest are 0.
                _columnsGameShortcutTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGameShortcutTable.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGameShortcutTable.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGameShortcutTable.put("params", new TableInfo.Column("params", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGameShortcutTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGameShortcutTable = new HashSet<TableInfo.Index>(1);
                // The expected index is unique, with packageName then path, both ascending; a
                // missing or reordered index fails the comparison below.
                _indicesGameShortcutTable.add(new TableInfo.Index("index_game_shortcut_table_packageName_path", true, Arrays.asList("packageName", "path"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoGameShortcutTable = new TableInfo("game_shortcut_table", _columnsGameShortcutTable, _foreignKeysGameShortcutTable, _indicesGameShortcutTable);
                // Reads the current table, including its indices, from the open connection.
                final TableInfo _existingGameShortcutTable = TableInfo.read(connection, "game_shortcut_table");
                // Any mismatch in columns, foreign keys or indices returns an invalid result whose
                // message shows the expected and found definitions.
                if (!_infoGameShortcutTable.equals(_existingGameShortcutTable)) {
                    return new ValidationResult(false, "game_shortcut_table(com.xiaomi.minigame.gamebaselib.table.GameShortcutTable).\n"
                            + " Expected:\n" + _infoGameShortcutTable + "\n"
                            + " Found:\n" + _existingGameShortcutTable);
                }
                return new ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        // false means no foreign-key handling is needed while the table is cleared.
        super.performClear(false, "game_shortcut_table");
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // Tracks only game_shortcut_table, with no shadow tables or views.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "game_shortcut_table");
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are defined, so version 1 is the only schema this build can
        // open.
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
        // Lists the converters the DAO needs so Room can check they were all supplied.
        _typeConvertersMap.put(GameShortcutTableDao.class, GameShortcutTableDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    private volatile GameShortcutTableDao _gameShortcutTableDao;

    @Override
    public GameShortcutTableDao getGameShortcutTableDao() {
        // Fast path without locking once the field is set; the locked second check makes
        // concurrent first calls share one DAO.
        if (_gameShortcutTableDao != null) {
            return _gameShortcutTableDao;
        } else {
            synchronized(this) {
                if(_gameShortcutTableDao == null) {
                    _gameShortcutTableDao = new GameShortcutTableDao_Impl(this);
                }
                return _gameShortcutTableDao;
            }
        }
    }
}
