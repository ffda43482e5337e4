/*
 * Implements AppInstallStateTableDao on a RoomDatabase. Each method hands a lambda to
 * DBUtil.performBlocking, which supplies a connection. The lambda prepares one statement, binds
 * its parameters through bindText, steps it and closes it in finally. The row queries share
 * readRows to turn result rows into AppInstallStateTable objects, and the IN queries build their
 * SQL with inQuery. insertAndUpdate wraps the parent's delete-then-insert in an outer write
 * transaction.
 */
package com.xiaomi.minigame.gamedownloadlib.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.xiaomi.minigame.gamedownloadlib.table.AppInstallStateTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Writes run through performBlocking on a writable connection inside a transaction. Queries use a
 * read-only connection without one. The IN lists get one placeholder per name, each bound as a
 * parameter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppInstallStateTableDao_Impl extends AppInstallStateTableDao {
  // The database every operation runs against; it is passed to each performBlocking call.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert; it holds the INSERT SQL and how an
  // entity's fields map to its four parameters.
  private final EntityInsertAdapter<AppInstallStateTable> __insertAdapterOfAppInstallStateTable;

  public AppInstallStateTableDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAppInstallStateTable = new EntityInsertAdapter<AppInstallStateTable>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next rowid.
        return "INSERT OR ABORT INTO `app_install_state_table` (`id`,`packageName`,`subName`,`versionCode`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final AppInstallStateTable entity) {
        // id is bound as is. A nonzero id such as 5 is stored as 5, and under OR ABORT the insert
        // fails if row 5 already exists.
        statement.bindLong(1, entity.id);
        // Null names are stored as NULL; both name columns allow it.
        if (entity.packageName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.packageName);
        }
        if (entity.subName == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.subName);
        }
        // versionCode is an int and widens to a long here.
        statement.bindLong(4, entity.versionCode);
      }
    };
  }

  @Override
  public void insertAndUpdate(final AppInstallStateTable appInstallStateTable) {
    // The super call runs the delete and the insert inside this one transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      super.insertAndUpdate(appInstallStateTable);
      return Unit.INSTANCE;
    });
  }

  @Override
  public long insert(final AppInstallStateTable appInstallStateTable) {
    // insertAndReturnId gives the rowid of the new row, for example the id SQLite assigned when
    // entity.id was 0.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfAppInstallStateTable.insertAndReturnId(_connection, appInstallStateTable);
    });
  }

  @Override
  public AppInstallStateTable queryByPackageNameAndSub(final String packageName, final String subName) {
    final String _sql = "SELECT * FROM app_install_state_table WHERE packageName=? AND subName=? LIMIT 1";
    // true, false: a read-only connection with no transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null packageName or subName binds NULL and so matches no row, which makes the result
        // null.
        bindText(_stmt, 1, packageName);
        bindText(_stmt, 2, subName);
        final List<AppInstallStateTable> _rows = readRows(_stmt);
        // LIMIT 1 leaves at most one row in the list.
        return _rows.isEmpty() ? null : _rows.get(0);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<AppInstallStateTable> queryBySubName(final String... subNames) {
    // Three names give "... IN (?,?,?)"; the SQL depends only on the count, so it is built before
    // performBlocking.
    final String _sql = inQuery("SELECT * FROM app_install_state_table WHERE subName IN (", subNames.length);
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        for (int i = 0; i < subNames.length; i++) {
          // SQLite parameters are numbered from 1, hence i + 1: subNames[0] binds to the first
          // placeholder.
          bindText(_stmt, i + 1, subNames[i]);
        }
        return readRows(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<String> queryPackageBySubName(final String... subNames) {
    // Builds placeholders as queryBySubName does, but selects only the distinct packageName
    // column.
    final String _sql = inQuery("SELECT DISTINCT packageName FROM app_install_state_table WHERE subName IN (", subNames.length);
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        for (int i = 0; i < subNames.length; i++) {
          bindText(_stmt, i + 1, subNames[i]);
        }
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          // The single selected column is at index 0; a NULL packageName becomes a null entry in
          // the list.
          _result.add(_stmt.isNull(0) ? null : _stmt.getText(0));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteByPackageNameAndSub(final String packageName, final String subName) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM app_install_state_table WHERE packageName=? AND subName=?");
      try {
        bindText(_stmt, 1, packageName);
        bindText(_stmt, 2, subName);
        // One step runs the DELETE; it yields no rows, so nothing is read back.
        _stmt.step();
        // The lambda must return a value; the void DAO method ignores it.
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteByPackageName(final String packageName) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM app_install_state_table WHERE packageName=?");
      try {
        // Matches every row of the package whatever its subName, including rows whose subName is
        // NULL.
        bindText(_stmt, 1, packageName);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // head must already end with the opening parenthesis; this appends count comma-separated "?"
  // marks and the closing one.
  private static String inQuery(String head, int count) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(head);
    StringUtil.appendPlaceholders(_stringBuilder, count);
    _stringBuilder.append(")");
    return _stringBuilder.toString();
  }

  private static void bindText(SQLiteStatement statement, int index, String value) {
    // A null value never matches, because a comparison with NULL is never true.
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindText(index, value);
    }
  }

  // Reads every remaining row of an already bound statement. The four column indexes are looked up
  // by name once, so the column order of SELECT * does not matter, and getColumnIndexOrThrow fails
  // if a column is absent.
  private static List<AppInstallStateTable> readRows(SQLiteStatement _stmt) {
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
    final int _columnIndexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packageName");
    final int _columnIndexOfSubName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subName");
    final int _columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
    final List<AppInstallStateTable> _result = new ArrayList<AppInstallStateTable>();
    while (_stmt.step()) {
      final AppInstallStateTable _item = new AppInstallStateTable();
      _item.id = _stmt.getLong(_columnIndexOfId);
      // packageName and subName keep NULL as null; id and versionCode are NOT NULL columns and are
      // read directly.
      _item.packageName = _stmt.isNull(_columnIndexOfPackageName) ? null : _stmt.getText(_columnIndexOfPackageName);
      _item.subName = _stmt.isNull(_columnIndexOfSubName) ? null : _stmt.getText(_columnIndexOfSubName);
      // Stored as a 64-bit integer and narrowed back to the int field.
      _item.versionCode = (int) _stmt.getLong(_columnIndexOfVersionCode);
      _result.add(_item);
    }
    return _result;
  }

  // No type converters are needed, because every field maps directly to TEXT or INTEGER.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
