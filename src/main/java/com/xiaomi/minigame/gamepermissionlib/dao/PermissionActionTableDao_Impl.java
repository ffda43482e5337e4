/*
 * Concrete Room implementation of the action DAO. Each public method hands a lambda to
 * DBUtil.performBlocking, which supplies an SQLiteConnection. Reads run read-only without a
 * transaction; writes run writable inside a transaction. The static *Body helpers bind arguments,
 * step the statement and copy columns onto PermissionActionTable fields. Insert and update go
 * through two entity adapters built in the constructor, and insertOrUpdate routes back into the
 * base class logic from inside a write transaction.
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

import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PermissionActionTableDao_Impl extends PermissionActionTableDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<PermissionActionTable> __insertAdapterOfPermissionActionTable;

  private final EntityDeleteOrUpdateAdapter<PermissionActionTable> __updateAdapterOfPermissionActionTable;

  public PermissionActionTableDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Parameters 1 to 4 are bound in the column order of the INSERT text: id, package_name,
    // permission_name, permission_state. Null strings bind as SQL NULL.
    this.__insertAdapterOfPermissionActionTable = new EntityInsertAdapter<PermissionActionTable>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final PermissionActionTable entity) {
        statement.bindLong(1, entity.id);
        if (entity.packageName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.packageName);
        }
        if (entity.permissionName == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.permissionName);
        }
        statement.bindLong(4, entity.permissionState);
      }

      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite generates the key. OR ABORT makes a
        // constraint violation fail the statement with an exception.
        return "INSERT OR ABORT INTO `permission_action_table` (`id`,`package_name`,`permission_name`,`permission_state`) VALUES (nullif(?, 0),?,?,?)";
      }
    };
    this.__updateAdapterOfPermissionActionTable = new EntityDeleteOrUpdateAdapter<PermissionActionTable>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final PermissionActionTable entity) {
        // The first four bindings mirror the insert adapter and fill the SET clause.
        statement.bindLong(1, entity.id);
        if (entity.packageName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.packageName);
        }
        if (entity.permissionName == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.permissionName);
        }
        statement.bindLong(4, entity.permissionState);
        // The fifth parameter is the WHERE id, and the same id is also written to column id. For
        // example, an entity with id 7 binds 7 at both index 1 and index 5, so the key never
        // changes.
        statement.bindLong(5, entity.id);
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `permission_action_table` SET `id` = ?,`package_name` = ?,`permission_name` = ?,`permission_state` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public PermissionActionTable advancedQuery(final String packageName,
      final String permissionName) {
    // Per the flags (read-only true, transaction false), this lookup takes a reader connection and
    // opens no transaction.
    return DBUtil.performBlocking(this.__db, true, false,
        (_connection) -> advancedQueryBody(packageName, permissionName, _connection));
  }

  @Override
  public List<PermissionActionTable> queryByPackage(final String packageName) {
    return DBUtil.performBlocking(this.__db, true, false,
        (_connection) -> queryByPackageBody(packageName, _connection));
  }

  @Override
  public long insert(final PermissionActionTable action) {
    // Per the flags (read-only false, transaction true), the write runs on a writable connection
    // inside a transaction.
    return DBUtil.performBlocking(this.__db, false, true,
        (_connection) -> insertBody(action, _connection));
  }

  @Override
  public int update(final PermissionActionTable action) {
    return DBUtil.performBlocking(this.__db, false, true,
        (_connection) -> updateBody(action, _connection));
  }

  @Override
  public void deleteByPackageName(final String packageName) {
    DBUtil.performBlocking(this.__db, false, true,
        (_connection) -> deleteByPackageBody(packageName, _connection));
  }

  @Override
  public void insertOrUpdate(final PermissionActionTable action) {
    // Wrapping the base upsert in one write transaction keeps the lookup and the chosen insert or
    // update together.
    DBUtil.performBlocking(this.__db, false, true,(_connection) -> insertOrUpdateBody(action, _connection));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are listed, because every column maps to a long, String or int.
    return Collections.emptyList();
  }

  //update!
  Integer updateBody(PermissionActionTable action, SQLiteConnection _connection) {
    // Returns the number of rows changed, which is 0 when no row has the entity's id.
    return this.__updateAdapterOfPermissionActionTable.handle(_connection, action);
  }


  Long insertBody(PermissionActionTable action, SQLiteConnection _connection) {
    // Returns the row id that SQLite assigned or that the caller supplied.
    return this.__insertAdapterOfPermissionActionTable.insertAndReturnId(_connection, action);
  }

  Unit insertOrUpdateBody(PermissionActionTable action, SQLiteConnection _connection) {
    // Calling super runs the base class upsert rather than this override, so there is no
    // recursion. Unit is returned because the lambda must yield a value.
    super.insertOrUpdate(action);
    return Unit.INSTANCE;
  }

  //查询体
  private static PermissionActionTable advancedQueryBody(String packageName, String permissionName, SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM permission_action_table WHERE package_name=? AND permission_name=? LIMIT 1";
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
      // Columns are found by name, so the column order of SELECT * does not matter. A missing
      // column throws here, before any row is read.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "package_name");
      final int _columnIndexOfPermissionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "permission_name");
      final int _columnIndexOfPermissionState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "permission_state");
      final PermissionActionTable _result;
      // Only the first row is stepped, which matches LIMIT 1. When nothing matches, the method
      // returns null rather than an empty object.
      if (_stmt.step()) {
        _result = new PermissionActionTable();
        _result.id=_stmt.getLong(_columnIndexOfId);
        if (_stmt.isNull(_columnIndexOfPackageName)) {
          _result.packageName = null;
        } else {
          _result.packageName=_stmt.getText(_columnIndexOfPackageName);
        }
        if (_stmt.isNull(_columnIndexOfPermissionName)) {
          _result.permissionName = null;
        } else {
          _result.permissionName=_stmt.getText(_columnIndexOfPermissionName);
        }
        // The state is stored as an integer column, read as a long and narrowed to int.
        _result.permissionState=(int) (_stmt.getLong(_columnIndexOfPermissionState));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The statement is closed on every path, including when binding or reading throws.
      _stmt.close();
    }
  }

  // Returns an empty list, never null, when nothing matches.
  private static List queryByPackageBody(String packageName, SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM permission_action_table WHERE package_name=?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      // Binding NULL makes the clause package_name = NULL, which SQL never treats as true, so a
      // null package yields no rows.
      if (packageName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, packageName);
      }
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "package_name");
      final int _columnIndexOfPermissionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "permission_name");
      final int _columnIndexOfPermissionState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "permission_state");
      final List<PermissionActionTable> _result = new ArrayList<PermissionActionTable>();
      while (_stmt.step()) {
        final PermissionActionTable _item;
        _item = new PermissionActionTable();
        _item.id=_stmt.getLong(_columnIndexOfId);
        if (_stmt.isNull(_columnIndexOfPackageName)) {
          _item.packageName = null;
        } else {
          _item.packageName=_stmt.getText(_columnIndexOfPackageName);
        }
        if (_stmt.isNull(_columnIndexOfPermissionName)) {
          _item.permissionName = null;
        } else {
          _item.permissionName=_stmt.getText(_columnIndexOfPermissionName);
        }
        _item.permissionState=(int) (_stmt.getLong(_columnIndexOfPermissionState));
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  //删除！
  private static Object deleteByPackageBody(String packageName, SQLiteConnection _connection) {
    final String _sql = "DELETE FROM permission_action_table WHERE package_name=?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (packageName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, packageName);
      }
      // A single step executes the DELETE. The null return only satisfies the lambda's result
      // type.
      _stmt.step();
      return null;
    } finally {
      _stmt.close();
    }
  }


}
