/*
 * Implements AppMeteTableDao over app_mete_table. insertAndUpdate hands performBlocking a
 * DaoDispatchFunction carrying this DAO and the entity. insertAppMeteTable is the static body that
 * writes through the shared insert adapter. queryByPackageName uses an inline lambda that reads at
 * most one row, and the REPLACE conflict clause keeps a single row per package.
 */
package com.xiaomi.minigame.gamedownloadlib.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.xiaomi.minigame.gamedownloadlib.table.AppMeteTable;

import java.util.Collections;
import java.util.List;

/**
 * Writes run through performBlocking on a writable connection inside a transaction. Queries use a
 * read-only connection without one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppMeteTableDao_Impl extends AppMeteTableDao {
  // The database passed to performBlocking by both methods.
  private final RoomDatabase __db;

  // Created once in the constructor and reached by insertAppMeteTable through its dao argument,
  // which is why that static method can use this private field.
  private final EntityInsertAdapter<AppMeteTable> __insertAdapterOfAppMeteTable;

  public AppMeteTableDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAppMeteTable = new EntityInsertAdapter<AppMeteTable>() {
      @Override
      @NonNull
      protected String createQuery() {
        // packageName is the primary key, so a second row for a package replaces the first.
        return "INSERT OR REPLACE INTO `app_mete_table` (`packageName`,`appMeteData`,`time`,`cacheExpiredDuration`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final AppMeteTable entity) {
        // packageName fills the NOT NULL primary key column.
        statement.bindText(1, entity.packageName);
        if (entity.appMeteData == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.appMeteData);
        }
        // time and cacheExpiredDuration are bound as longs, exactly as they are held in the
        // entity.
        statement.bindLong(3, entity.time);
        statement.bindLong(4, entity.cacheExpiredDuration);
      }
    };
  }

  /**
   * The body of insertAndUpdate, run by DaoDispatchFunction kind 0 on the connection it is given.
   */
  public static Object insertAppMeteTable(AppMeteTableDao_Impl dao, AppMeteTable appMeteTable,
      SQLiteConnection connection) {
    // Uses insert rather than insertAndReturnId, since insertAndUpdate returns nothing. REPLACE
    // removes an existing row with the same packageName before writing the new one.
    dao.__insertAdapterOfAppMeteTable.insert(connection, appMeteTable);
    return null;
  }

  @Override
  public void insertAndUpdate(final AppMeteTable appMeteTable) {
    // false, true: a writable connection inside a transaction, as for every write here.
    DBUtil.performBlocking(__db, false, true, new DaoDispatchFunction(0, this, appMeteTable));
  }

  @Override
  public AppMeteTable queryByPackageName(final String packageName) {
    // packageName is the primary key, so at most one row can match.
    final String _sql = "SELECT * FROM app_mete_table WHERE packageName=? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (packageName == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, packageName);
        }
        // Column indexes are looked up by name once, before stepping.
        final int _columnIndexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packageName");
        final int _columnIndexOfAppMeteData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appMeteData");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfCacheExpiredDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cacheExpiredDuration");
        final AppMeteTable _result;
        // Only one step is taken; when there is no row the result is null.
        if (_stmt.step()) {
          _result = new AppMeteTable();
          // packageName is NOT NULL in the schema, so it is read without the isNull check that
          // appMeteData needs.
          _result.packageName = _stmt.getText(_columnIndexOfPackageName);
          if (_stmt.isNull(_columnIndexOfAppMeteData)) {
            _result.appMeteData = null;
          } else {
            _result.appMeteData = _stmt.getText(_columnIndexOfAppMeteData);
          }
          _result.time = _stmt.getLong(_columnIndexOfTime);
          _result.cacheExpiredDuration = _stmt.getLong(_columnIndexOfCacheExpiredDuration);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // No type converters are needed, because every field is a String or a long.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
