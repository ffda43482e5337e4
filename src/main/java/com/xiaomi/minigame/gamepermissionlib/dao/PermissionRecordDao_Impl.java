/*
 * Implements the DAO for permission_record_table on top of Room's connection API. Each public
 * method wraps its work in a lambda or a PermissionRecordCallback and runs it through
 * DBUtil.performBlocking: writes run in a transaction, and reads run read-only without one. The
 * callback reaches a static run method, which forwards to a private body that prepares SQL, binds
 * parameters and maps rows. Inserts and updates go through two adapters built once in the
 * constructor, and both bind an entity's columns in the fixed order id, packageName,
 * permission_name, record_time, count, permission_state.
 */
package com.xiaomi.minigame.gamepermissionlib.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.xiaomi.minigame.gamepermissionlib.table.PermissionRecordTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PermissionRecordDao_Impl extends PermissionRecordDao {
  // Database that every performBlocking call in this class runs against; set once in the
  // constructor.
  private final RoomDatabase __db;

  // Builds the INSERT statement and binds an entity's six columns; used only by insertRecord.
  private final EntityInsertAdapter<PermissionRecordTable> __insertAdapter;

  // Builds the UPDATE statement keyed by id; used only by updateRecordBody.
  private final EntityDeleteOrUpdateAdapter<PermissionRecordTable> __updateAdapter;

  public PermissionRecordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertAdapter<PermissionRecordTable>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final PermissionRecordTable entity) {
        // Parameter positions must match the column list in createQuery; a null text column is
        // bound as NULL rather than passed to bindText.
        statement.bindLong(1, entity.id);
        if (entity.getPackageName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getPackageName());
        }
        if (entity.getPermissionName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPermissionName());
        }
        statement.bindLong(4, entity.getRecordTime());
        statement.bindLong(5, entity.getCount());
        statement.bindLong(6, entity.getPermissionState());
      }

      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity left at id 0 is inserted with a
        // NULL id while id 7 is inserted as 7; OR ABORT makes a constraint conflict fail the
        // statement.
        return "INSERT OR ABORT INTO `permission_record_table` (`id`,`packageName`,`permission_name`,`record_time`,`count`,`permission_state`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }
    };
    this.__updateAdapter = new EntityDeleteOrUpdateAdapter<PermissionRecordTable>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final PermissionRecordTable entity) {
        statement.bindLong(1, entity.id);
        if (entity.getPackageName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getPackageName());
        }
        if (entity.getPermissionName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPermissionName());
        }
        statement.bindLong(4, entity.getRecordTime());
        statement.bindLong(5, entity.getCount());
        statement.bindLong(6, entity.getPermissionState());
        // Parameter 7 is the WHERE key, so the row is found by the entity's current id; the same
        // id is also written back to the id column through parameter 1.
        statement.bindLong(7, entity.id);
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `permission_record_table` SET `id` = ?,`packageName` = ?,`permission_name` = ?,`record_time` = ?,`count` = ?,`permission_state` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public long insert(final PermissionRecordTable recordTable) {
    // Code 2 selects runInsert in PermissionRecordCallback; performBlocking runs it as a write in
    // a transaction, and the boxed row id from insertAndReturnId is unboxed here.
    return (Long) DBUtil.performBlocking(__db, false, true, new PermissionRecordCallback(this, recordTable, 2));
  }

  @Override
  public void insertOrUpdate(final PermissionRecordTable newRecord) {
    // Code 1 selects runInsertOrUpdate, which calls the superclass implementation while this write
    // block is running.
    DBUtil.performBlocking(__db, false, true, new PermissionRecordCallback(this, newRecord, 1));
  }

  @Override
  public int update(final PermissionRecordTable recordTable) {
    // Code 0 selects runUpdate; the result is the number of rows the UPDATE changed, which is 0
    // when no row has the entity's id.
    return (Integer) DBUtil.performBlocking(__db, false, true, new PermissionRecordCallback(this, recordTable, 0));
  }

  @Override
  public PermissionRecordTable queryRecentRecord(final String packageName,
      final String permissionName, final int permissionState) {
    // Runs with isReadOnly true and no transaction; the result is null when no row matches.
    return (PermissionRecordTable) DBUtil.performBlocking(__db, true, false, (_connection) -> runQueryRecentRecord(packageName, permissionName, permissionState, _connection));
  }

  @Override
  public List<PermissionRecordTable> queryRecordByPackageName(final String packageName) {
    return (List) DBUtil.performBlocking(__db, true, false, (_connection) -> runQueryRecordByPackageName(packageName, _connection));
  }

  @Override
  public void deleteByPackageName(final String packageName) {
    // Runs as a write in a transaction; the null returned by the body is discarded.
    DBUtil.performBlocking(__db, false, true, (_connection) -> runDeleteByPackageName(packageName, _connection));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column here is bound and read as a long or String, so no type converter
    // is involved.
    return Collections.emptyList();
  }

  // CHECKSTYLE.OFF: StaticVariableName
  // Entry points invoked by the connection callbacks passed to performBlocking.
  public static PermissionRecordTable runQueryRecentRecord(final String packageName,
      final String permissionName, final int currentStatus, final SQLiteConnection _connection) {
    return queryRecentRecordBody(packageName, permissionName, currentStatus, _connection);
  }

  public static List runQueryRecordByPackageName(final String packageName,
      final SQLiteConnection _connection) {
    return queryRecordsByPackageNameBody(packageName, _connection);
  }

  // The instance bodies are private, so these static methods take the DAO as a parameter to reach
  // them from PermissionRecordCallback.
  public static Long runInsert(final PermissionRecordDao_Impl dao,
      final PermissionRecordTable recordTable, final SQLiteConnection _connection) {
    return dao.insertRecord(recordTable, _connection);
  }

  public static Unit runInsertOrUpdate(final PermissionRecordDao_Impl dao,
      final PermissionRecordTable newRecord, final SQLiteConnection _connection) {
    return dao.insertOrUpdateRecord(newRecord, _connection);
  }

  public static Object runDeleteByPackageName(final String packageName,
      final SQLiteConnection _connection) {
    return deleteRecordsByPackageNameBody(packageName, _connection);
  }

  public static Integer runUpdate(final PermissionRecordDao_Impl dao,
      final PermissionRecordTable recordTable, final SQLiteConnection _connection) {
    return dao.updateRecordBody(recordTable, _connection);
  }

  private static Object deleteRecordsByPackageNameBody(final String packageName,
      final SQLiteConnection _connection) {
    // packageName=? is never true when NULL is bound, because a comparison with NULL is not true
    // in SQL, so a null packageName deletes nothing.
    final String _sql = "DELETE FROM permission_record_table WHERE packageName=?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (packageName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, packageName);
      }
      // A single step executes the DELETE; null is returned only to give the callback an Object
      // result.
      _stmt.step();
      return null;
    } finally {
      // Closing in finally releases the statement even when binding or stepping throws.
      _stmt.close();
    }
  }

  private Long insertRecord(final PermissionRecordTable recordTable,
      final SQLiteConnection _connection) {
    // Returns the row id of the inserted row as reported by the adapter.
    return __insertAdapter.insertAndReturnId(_connection, recordTable);
  }

  private Unit insertOrUpdateRecord(final PermissionRecordTable newRecord,
      final SQLiteConnection _connection) {
    // Delegates to PermissionRecordDao's own insertOrUpdate; Unit.INSTANCE gives the Kotlin-style
    // callback its return value.
    super.insertOrUpdate(newRecord);
    return Unit.INSTANCE;
  }

  private Integer updateRecordBody(final PermissionRecordTable recordTable,
      final SQLiteConnection _connection) {
    // handle binds the entity through the update adapter and returns the number of rows changed.
    final int _result = __updateAdapter.handle(_connection, recordTable);
    return _result;
  }

  private static PermissionRecordTable queryRecentRecordBody(final String packageName,
      final String permissionName, final int currentStatus, final SQLiteConnection _connection) {
    // Sorting by record_time and then id, both descending, picks the newest record and breaks ties
    // by the larger id: rows with record_time 100 and ids 3 and 4 yield id 4. A null packageName
    // or permissionName binds NULL and matches no row.
    final String _sql = "SELECT * FROM permission_record_table WHERE packageName=? AND permission_name=?  AND permission_state=? ORDER BY record_time DESC, id DESC LIMIT 1";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (packageName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, packageName);
      }
      _argIndex = 2;
      if (permissionName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, permissionName);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, currentStatus);
      // Column positions are looked up by name once before stepping; a missing column throws
      // instead of reading the wrong field.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packageName");
      final int _columnIndexOfPermissionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "permission_name");
      final int _columnIndexOfRecordTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "record_time");
      final int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "count");
      final int _columnIndexOfPermissionState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "permission_state");
      final PermissionRecordTable _result;
      // With LIMIT 1 a single step is enough; a false step means no matching row, and null is
      // returned.
      if (_stmt.step()) {
        _result = new PermissionRecordTable();
        _result.id = _stmt.getLong(_columnIndexOfId);
        final String _tmpPackageName;
        if (_stmt.isNull(_columnIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _stmt.getText(_columnIndexOfPackageName);
        }
        _result.setPackageName(_tmpPackageName);
        final String _tmpPermissionName;
        if (_stmt.isNull(_columnIndexOfPermissionName)) {
          _tmpPermissionName = null;
        } else {
          _tmpPermissionName = _stmt.getText(_columnIndexOfPermissionName);
        }
        _result.setPermissionName(_tmpPermissionName);
        final long _tmpRecordTime;
        _tmpRecordTime = _stmt.getLong(_columnIndexOfRecordTime);
        _result.setRecordTime(_tmpRecordTime);
        final int _tmpCount;
        // count and permission_state are read through getLong and narrowed to int by the cast,
        // which keeps only the low 32 bits.
        _tmpCount = (int) (_stmt.getLong(_columnIndexOfCount));
        _result.setCount(_tmpCount);
        final int _tmpPermissionState;
        _tmpPermissionState = (int) (_stmt.getLong(_columnIndexOfPermissionState));
        _result.setPermissionState(_tmpPermissionState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  private static List queryRecordsByPackageNameBody(final String packageName,
      final SQLiteConnection _connection) {
    // Uses the same ordering as the recent-record query, so the list starts with the newest
    // record; an empty list, not null, is returned when nothing matches.
    final String _sql = "SELECT * FROM permission_record_table WHERE packageName=? ORDER BY record_time DESC, id DESC";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (packageName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, packageName);
      }
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packageName");
      final int _columnIndexOfPermissionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "permission_name");
      final int _columnIndexOfRecordTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "record_time");
      final int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "count");
      final int _columnIndexOfPermissionState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "permission_state");
      final List _result = new ArrayList();
      // Each step yields one row, which is mapped into a new entity with NULL text columns left as
      // null.
      while (_stmt.step()) {
        final PermissionRecordTable _item;
        _item = new PermissionRecordTable();
        _item.id = _stmt.getLong(_columnIndexOfId);
        final String _tmpPackageName;
        if (_stmt.isNull(_columnIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _stmt.getText(_columnIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpPermissionName;
        if (_stmt.isNull(_columnIndexOfPermissionName)) {
          _tmpPermissionName = null;
        } else {
          _tmpPermissionName = _stmt.getText(_columnIndexOfPermissionName);
        }
        _item.setPermissionName(_tmpPermissionName);
        final long _tmpRecordTime;
        _tmpRecordTime = _stmt.getLong(_columnIndexOfRecordTime);
        _item.setRecordTime(_tmpRecordTime);
        final int _tmpCount;
        _tmpCount = (int) (_stmt.getLong(_columnIndexOfCount));
        _item.setCount(_tmpCount);
        final int _tmpPermissionState;
        _tmpPermissionState = (int) (_stmt.getLong(_columnIndexOfPermissionState));
        _item.setPermissionState(_tmpPermissionState);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed in finally so the statement is released even if mapping a row throws.
      _stmt.close();
    }
  }
  // CHECKSTYLE.ON: StaticVariableName
}
