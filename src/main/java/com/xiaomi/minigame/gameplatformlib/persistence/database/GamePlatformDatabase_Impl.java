/*
 * Fills in the abstract database for Room. Its open delegate creates, drops and validates the two
 * tables against the expected column layout, and it gives Room the table names for clearing and
 * invalidation tracking. It also builds the two DAOs lazily. When Room opens the file,
 * createAllTables runs on a fresh database and onValidateSchema compares the layout on disk with
 * the expected columns. onOpen then starts invalidation tracking so that observers of either table
 * hear of writes. Both DAO getters lock on this same database instance.
 */
package com.xiaomi.minigame.gameplatformlib.persistence.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.xiaomi.minigame.gameplatformlib.persistence.dao.LatestMsgStatusDao;
import com.xiaomi.minigame.gameplatformlib.persistence.dao.LatestMsgStatusDao_Impl;
import com.xiaomi.minigame.gameplatformlib.persistence.dao.MessageCacheDao;
import com.xiaomi.minigame.gameplatformlib.persistence.dao.MessageCacheDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GamePlatformDatabase_Impl extends GamePlatformDatabase {
    @Override
    @NonNull
    public RoomOpenDelegate createOpenDelegate() {
        // Version 1 must match the version in the @Database annotation. The first hash is the one
        // written to room_master_table below. Room compares the stored hash with it on open, which
        // catches a schema that changed without a version bump.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "e3c940fc86a8596f73e7cb7268b95ec2", "934784ff82b8672b8be1e3aeb50d9d33") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // msgUserId is NOT NULL in this table but nullable in latest_message_table. Any
                // column change here must be mirrored in onValidateSchema, or validation of a
                // freshly created file fails.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `message_cache_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `seq` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `msgType` TEXT, `msgTemplateID` TEXT, `msgPlanID` TEXT, `msgContentID` TEXT, `msgTs` INTEGER NOT NULL, `appIcon` TEXT, `appName` TEXT, `packageName` TEXT, `link` TEXT, `msgUserId` TEXT NOT NULL, `acceptType` TEXT, `feedbackId` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `latest_message_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msgUserId` TEXT, `latestMsgSeq` INTEGER NOT NULL, `latestMsgTitle` TEXT, `maxReadSeq` INTEGER NOT NULL, `readSyncStatus` INTEGER NOT NULL)");
                // room_master_table stores the schema identity hash so Room can check it on later
                // opens.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row always uses the fixed id 42, and INSERT OR REPLACE keeps that single
                // row, so recreating the schema overwrites the old hash.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e3c940fc86a8596f73e7cb7268b95ec2')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                // Only the two entity tables are dropped; room_master_table stays and
                // createAllTables rewrites its row.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `message_cache_table`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `latest_message_table`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                // Runs on every open so that observable queries over the two tables are told about
                // later writes.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection connection) {
                // Runs before any migration to remove FTS sync triggers; neither table declared
                // here is an FTS table.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            @NonNull
            public ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
                // Expected layout of message_cache_table, one entry per column: name, type, NOT
                // NULL flag and primary-key position (1 for id, 0 for the rest). The map must list
                // exactly the columns found on disk, because equals compares the whole set; 16 is
                // the column count.
                final HashMap<String, TableInfo.Column> _columnsMessageCacheTable = new HashMap<String, TableInfo.Column>(16);
                _columnsMessageCacheTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("msgType", new TableInfo.Column("msgType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("msgTemplateID", new TableInfo.Column("msgTemplateID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("msgPlanID", new TableInfo.Column("msgPlanID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("msgContentID", new TableInfo.Column("msgContentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("msgTs", new TableInfo.Column("msgTs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("appIcon", new TableInfo.Column("appIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("msgUserId", new TableInfo.Column("msgUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("acceptType", new TableInfo.Column("acceptType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessageCacheTable.put("feedbackId", new TableInfo.Column("feedbackId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoMessageCacheTable = new TableInfo("message_cache_table", _columnsMessageCacheTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // Reads the live layout from the file. Any difference in columns, nullability,
                // keys or indices returns an invalid result carrying both layouts, and Room then
                // refuses to use the database.
                final TableInfo _existingMessageCacheTable = TableInfo.read(connection, "message_cache_table");
                if (!_infoMessageCacheTable.equals(_existingMessageCacheTable)) {
                    return new ValidationResult(false, "message_cache_table(com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity).\n"
                            + " Expected:\n" + _infoMessageCacheTable + "\n"
                            + " Found:\n" + _existingMessageCacheTable);
                }
                // Six columns. Unlike in the cache table, msgUserId may be null here, so its NOT
                // NULL flag is false.
                final HashMap<String, TableInfo.Column> _columnsLatestMessageTable = new HashMap<String, TableInfo.Column>(6);
                _columnsLatestMessageTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLatestMessageTable.put("msgUserId", new TableInfo.Column("msgUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLatestMessageTable.put("latestMsgSeq", new TableInfo.Column("latestMsgSeq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLatestMessageTable.put("latestMsgTitle", new TableInfo.Column("latestMsgTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLatestMessageTable.put("maxReadSeq", new TableInfo.Column("maxReadSeq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLatestMessageTable.put("readSyncStatus", new TableInfo.Column("readSyncStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoLatestMessageTable = new TableInfo("latest_message_table", _columnsLatestMessageTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingLatestMessageTable = TableInfo.read(connection, "latest_message_table");
                if (!_infoLatestMessageTable.equals(_existingLatestMessageTable)) {
                    return new ValidationResult(false, "latest_message_table(com.xiaomi.minigame.gameplatformlib.persistence.table.LatestMsgStatusTable).\n"
                            + " Expected:\n" + _infoLatestMessageTable + "\n"
                            + " Found:\n" + _existingLatestMessageTable);
                }
                // Both tables matched the expected layouts, so the file is used as it is.
                return new ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        // Deletes the rows of both tables; false tells Room there are no foreign keys to handle
        // while clearing.
        super.performClear(false, "message_cache_table", "latest_message_table");
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and only the two
        // entity tables are watched.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "message_cache_table", "latest_message_table");
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so this list and the spec set below both stay empty.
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
        // Maps each DAO to the converter classes it needs; when the database is built, Room checks
        // that each listed converter class was supplied.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(MessageCacheDao.class, MessageCacheDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(LatestMsgStatusDao.class, LatestMsgStatusDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // Built on first use by getMessageCacheDao. volatile lets the unlocked fast path see a fully
    // constructed DAO.
    private volatile MessageCacheDao _messageCacheDao;

    private volatile LatestMsgStatusDao _latestMsgStatusDao;

    @Override
    public MessageCacheDao getMessageCacheDao() {
        // Fast path without the lock once the DAO exists.
        if (_messageCacheDao != null) {
            return _messageCacheDao;
        }
        // Locks this database instance, the same lock getLatestMsgStatusDao uses. The null check
        // is repeated because another thread may have built the DAO while this one waited.
        synchronized (this) {
            if (_messageCacheDao == null) {
                _messageCacheDao = new MessageCacheDao_Impl(this);
            }
            return _messageCacheDao;
        }
    }

    @Override
    public LatestMsgStatusDao getLatestMsgStatusDao() {
        if (_latestMsgStatusDao != null) {
            return _latestMsgStatusDao;
        }
        // Same double-checked pattern and lock as getMessageCacheDao.
        synchronized (this) {
            if (_latestMsgStatusDao == null) {
                _latestMsgStatusDao = new LatestMsgStatusDao_Impl(this);
            }
            return _latestMsgStatusDao;
        }
    }
}
