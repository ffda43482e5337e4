/*
 * Concrete Room database for the two permission tables. Through its open delegate it creates,
 * drops and checks these tables, plus Room's master table. It also registers both tables with the
 * invalidation tracker and builds each DAO once. When the file is opened, createAllTables writes
 * the delegate's first hash into room_master_table. onValidateSchema then compares the expected
 * column layout of each table with what SQLite reports. The DAO getters share one lock on this
 * instance, with volatile fields as the fast path.
 */
package com.xiaomi.minigame.gamepermissionlib.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.xiaomi.minigame.gamepermissionlib.dao.PermissionActionTableDao;
import com.xiaomi.minigame.gamepermissionlib.dao.PermissionActionTableDao_Impl;
import com.xiaomi.minigame.gamepermissionlib.dao.PermissionRecordDao;
import com.xiaomi.minigame.gamepermissionlib.dao.PermissionRecordDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PermissionDatabase_Impl extends PermissionDatabase {
  // Cached DAO, created on the first getPermissionDataDao call; volatile so the unlocked read
  // never sees a half-built object.
  private volatile PermissionActionTableDao _permissionActionTableDao;

  private volatile PermissionRecordDao _permissionRecordDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // Version 1 matches the @Database annotation, and the first hash is the same string inserted
    // into room_master_table below, so the two must stay in step whenever the schema changes.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "7a6c52f6c41c01082d603ec880043113", "ff07a671da0ea1b48b5cafc74a2cb993") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Column names here must match the validation maps exactly; this table spells the package
        // column package_name, while the record table below uses packageName.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `permission_action_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `package_name` TEXT, `permission_name` TEXT, `permission_state` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `permission_record_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT, `permission_name` TEXT, `record_time` INTEGER NOT NULL, `count` INTEGER NOT NULL, `permission_state` INTEGER NOT NULL)");
        // Room's bookkeeping table: INSERT OR REPLACE on the fixed id 42 keeps exactly one row
        // holding the identity hash, even when creation runs again.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a6c52f6c41c01082d603ec880043113')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `permission_action_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `permission_record_table`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Sets up change tracking on each open so that observers of the two tables are notified of
        // writes made through this connection.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before any migration step.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Expected layout of permission_action_table; each Column takes the name, SQL type,
        // not-null flag, primary-key position (1 for id, 0 otherwise), default value and origin.
        final HashMap<String, TableInfo.Column> _columnsPermissionActionTable = new HashMap<String, TableInfo.Column>(4);
        _columnsPermissionActionTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionActionTable.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionActionTable.put("permission_name", new TableInfo.Column("permission_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionActionTable.put("permission_state", new TableInfo.Column("permission_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPermissionActionTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPermissionActionTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPermissionActionTable = new TableInfo("permission_action_table", _columnsPermissionActionTable, _foreignKeysPermissionActionTable, _indicesPermissionActionTable);
        // TableInfo.read asks SQLite for the real layout. The equality check covers columns,
        // foreign keys and indices, so any drift, such as permission_state becoming nullable,
        // fails with both layouts in the message.
        final TableInfo _existingPermissionActionTable = TableInfo.read(connection, "permission_action_table");
        if (!_infoPermissionActionTable.equals(_existingPermissionActionTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "permission_action_table(com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable).\n"
                  + " Expected:\n" + _infoPermissionActionTable + "\n"
                  + " Found:\n" + _existingPermissionActionTable);
        }
        // Same check for permission_record_table, whose six columns include record_time and count
        // as NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsPermissionRecordTable = new HashMap<String, TableInfo.Column>(6);
        _columnsPermissionRecordTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionRecordTable.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionRecordTable.put("permission_name", new TableInfo.Column("permission_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionRecordTable.put("record_time", new TableInfo.Column("record_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionRecordTable.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionRecordTable.put("permission_state", new TableInfo.Column("permission_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPermissionRecordTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPermissionRecordTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPermissionRecordTable = new TableInfo("permission_record_table", _columnsPermissionRecordTable, _foreignKeysPermissionRecordTable, _indicesPermissionRecordTable);
        final TableInfo _existingPermissionRecordTable = TableInfo.read(connection, "permission_record_table");
        if (!_infoPermissionRecordTable.equals(_existingPermissionRecordTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "permission_record_table(com.xiaomi.minigame.gamepermissionlib.table.PermissionRecordTable).\n"
                  + " Expected:\n" + _infoPermissionRecordTable + "\n"
                  + " Found:\n" + _existingPermissionRecordTable);
        }
        // Reached only when both tables matched, so the database is accepted.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Deletes all rows from both tables; the false flag tells Room that no foreign keys are
    // declared.
    super.performClear(false, "permission_action_table", "permission_record_table");
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist here, so both maps are empty and the tracker watches just
    // the two entity tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "permission_action_table",
        "permission_record_table");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Version 1 has no automatic migrations.
    return new ArrayList<Migration>();
  }

  // Double-checked locking: the unsynchronized read serves later calls, and the locked re-check
  // stops two threads from each building a DAO.
  @Override
  public PermissionActionTableDao getPermissionDataDao() {
    if (_permissionActionTableDao != null) {
      return _permissionActionTableDao;
    } else {
      synchronized(this) {
        if(_permissionActionTableDao == null) {
          _permissionActionTableDao = new PermissionActionTableDao_Impl(this);
        }
        return _permissionActionTableDao;
      }
    }
  }

  @Override
  public PermissionRecordDao getPermissionRecordDao() {
    if (_permissionRecordDao != null) {
      return _permissionRecordDao;
    } else {
      synchronized(this) {
        if(_permissionRecordDao == null) {
          _permissionRecordDao = new PermissionRecordDao_Impl(this);
        }
        return _permissionRecordDao;
      }
    }
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, matching the empty auto-migration list.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports; Room uses this
    // map to supply converter instances to the DAOs.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PermissionActionTableDao.class, PermissionActionTableDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PermissionRecordDao.class, PermissionRecordDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
