/*
 * Maps rows of quick_game_install_table to QuickGameInstallTable objects and back, one object per
 * row. The constructor builds two adapters: one holds the INSERT SQL and field bindings, the other
 * deletes a row by id. The write methods get a connection from DBUtil.performBlocking and run
 * either an adapter or a statement they prepare themselves. The two reads share readRows, which
 * copies each result row into a new object field by field. Each statement prepared here is closed
 * in a finally block, so a failing bind or step still releases it.
 */
package com.xiaomi.minigame.gamequickdownloadlib.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameInstallTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Writes run through performBlocking on a writable connection inside a transaction. Queries use a
 * read-only connection without one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QuickGameInstallTableDao_Impl extends QuickGameInstallTableDao {
  // Every method borrows its connection from this database through DBUtil.performBlocking; it is
  // set once in the constructor.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for each insert.
  private final EntityInsertAdapter<QuickGameInstallTable> __insertAdapterOfQuickGameInstallTable;

  // Within this class only delete uses it; despite the adapter type it runs a DELETE and never an
  // update.
  private final EntityDeleteOrUpdateAdapter<QuickGameInstallTable> __deleteAdapterOfQuickGameInstallTable;

  public QuickGameInstallTableDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfQuickGameInstallTable = new EntityInsertAdapter<QuickGameInstallTable>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next rowid.
        return "INSERT OR ABORT INTO `quick_game_install_table` (`id`,`packageName`,`paramStr`,`appId`,`gameId`,`gameName`,`gameIcon`,`gameVersionCode`,`gameVersionName`,`size`,`description`,`createTime`,`lastUpdateTime`,`installTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions 1 to 14 follow the column list in createQuery. Moving a column there without
      // moving its bind shifts every later value into the wrong column. Text fields go through
      // bindNull when null. Primitive fields are bound directly, so they are never NULL, which
      // matches their NOT NULL columns.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final QuickGameInstallTable entity) {
        // A nonzero id such as 7 is kept as given; if row 7 already exists, INSERT OR ABORT fails
        // the statement and the insert throws instead of replacing the row.
        statement.bindLong(1, entity.id);
        if (entity.packageName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.packageName);
        }
        if (entity.paramStr == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.paramStr);
        }
        statement.bindLong(4, entity.appId);
        if (entity.gameId == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.gameId);
        }
        if (entity.gameName == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.gameName);
        }
        if (entity.gameIcon == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.gameIcon);
        }
        statement.bindLong(8, entity.gameVersionCode);
        if (entity.gameVersionName == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.gameVersionName);
        }
        statement.bindLong(10, entity.size);
        if (entity.description == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.description);
        }
        statement.bindLong(12, entity.createTime);
        statement.bindLong(13, entity.lastUpdateTime);
        statement.bindLong(14, entity.installTime);
      }
    };
    // Matches only on id.
    this.__deleteAdapterOfQuickGameInstallTable = new EntityDeleteOrUpdateAdapter<QuickGameInstallTable>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `quick_game_install_table` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final QuickGameInstallTable entity) {
        // Only the primary key is bound, so the object's other fields play no part, and an id with
        // no row deletes nothing.
        statement.bindLong(1, entity.id);
      }
    };
  }

  @Override
  public void insertAndUpdate(final QuickGameInstallTable quickGameInstallTable) {
    // The super call runs deleteByPackageName and insert inside this one transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Because this body runs inside one transaction, an exception from any step of the
      // superclass method rolls back every write it made.
      super.insertAndUpdate(quickGameInstallTable);
      // The block must yield a value, so Unit.INSTANCE is returned and then discarded.
      return Unit.INSTANCE;
    });
  }

  @Override
  public void delete(final QuickGameInstallTable quickGameInstallTable) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle binds this entity's id into the DELETE and runs it on the borrowed connection.
      __deleteAdapterOfQuickGameInstallTable.handle(_connection, quickGameInstallTable);
      return null;
    });
  }

  @Override
  public long insert(final QuickGameInstallTable quickGameInstallTable) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Returns the rowid SQLite assigned, which for this table is the id: the next id when 0 was
      // passed, otherwise the id passed in.
      return __insertAdapterOfQuickGameInstallTable.insertAndReturnId(_connection, quickGameInstallTable);
    });
  }

  @Override
  public void deleteByPackageName(final String packageName) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes every row with this package name, not just one, since the schema has no unique
      // index on packageName.
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM quick_game_install_table WHERE packageName=?");
      try {
        // With a null name the SQL compares packageName=NULL, which is never true, so nothing is
        // deleted.
        if (packageName == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, packageName);
        }
        // A DELETE yields no rows, so a single step runs it to completion.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public QuickGameInstallTable queryByPackageName(final String packageName) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // LIMIT 1 has no ORDER BY, so when several rows share the name, SQLite decides which one
      // comes back.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM quick_game_install_table WHERE packageName=? LIMIT 1");
      try {
        if (packageName == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, packageName);
        }
        final List<QuickGameInstallTable> _rows = readRows(_stmt);
        // No match gives null rather than an empty object.
        return _rows.isEmpty() ? null : _rows.get(0);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<QuickGameInstallTable> queryAll() {
    // Gives an empty list, not null, when the table has no rows.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> runQuery(_connection));
  }

  /**
   * The body of queryAll, on the connection it is given.
   */
  public static List<QuickGameInstallTable> runQuery(final SQLiteConnection _connection) {
    // With no ORDER BY, the list follows SQLite's scan order.
    final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM quick_game_install_table");
    try {
      return readRows(_stmt);
    } finally {
      _stmt.close();
    }
  }

  private static List<QuickGameInstallTable> readRows(final SQLiteStatement _stmt) {
    // Indexes are looked up by name once, before the loop, so the column order of SELECT * does
    // not matter. A missing column throws here before any row is read.
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
    final int _columnIndexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packageName");
    final int _columnIndexOfParamStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramStr");
    final int _columnIndexOfAppId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appId");
    final int _columnIndexOfGameId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gameId");
    final int _columnIndexOfGameName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gameName");
    final int _columnIndexOfGameIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gameIcon");
    final int _columnIndexOfGameVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gameVersionCode");
    final int _columnIndexOfGameVersionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gameVersionName");
    final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
    final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
    final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
    final int _columnIndexOfLastUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdateTime");
    final int _columnIndexOfInstallTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installTime");
    final List<QuickGameInstallTable> _result = new ArrayList<QuickGameInstallTable>();
    // step returns false after the last row. A new object is built for each row, so list entries
    // never share state.
    while (_stmt.step()) {
      final QuickGameInstallTable _item = new QuickGameInstallTable();
      // id and the other numeric fields are read without an isNull check because the schema
      // declares those columns NOT NULL.
      _item.id = _stmt.getLong(_columnIndexOfId);
      _item.packageName = _stmt.isNull(_columnIndexOfPackageName) ? null : _stmt.getText(_columnIndexOfPackageName);
      _item.paramStr = _stmt.isNull(_columnIndexOfParamStr) ? null : _stmt.getText(_columnIndexOfParamStr);
      _item.appId = _stmt.getLong(_columnIndexOfAppId);
      _item.gameId = _stmt.isNull(_columnIndexOfGameId) ? null : _stmt.getText(_columnIndexOfGameId);
      _item.gameName = _stmt.isNull(_columnIndexOfGameName) ? null : _stmt.getText(_columnIndexOfGameName);
      _item.gameIcon = _stmt.isNull(_columnIndexOfGameIcon) ? null : _stmt.getText(_columnIndexOfGameIcon);
      // The stored INTEGER is cast to int, so a value outside int range would not survive the
      // round trip unchanged.
      _item.gameVersionCode = (int) _stmt.getLong(_columnIndexOfGameVersionCode);
      _item.gameVersionName = _stmt.isNull(_columnIndexOfGameVersionName) ? null : _stmt.getText(_columnIndexOfGameVersionName);
      _item.size = _stmt.getLong(_columnIndexOfSize);
      _item.description = _stmt.isNull(_columnIndexOfDescription) ? null : _stmt.getText(_columnIndexOfDescription);
      _item.createTime = _stmt.getLong(_columnIndexOfCreateTime);
      _item.lastUpdateTime = _stmt.getLong(_columnIndexOfLastUpdateTime);
      _item.installTime = _stmt.getLong(_columnIndexOfInstallTime);
      _result.add(_item);
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every mapped field is a primitive or a String, so no type converter is needed.
    return Collections.emptyList();
  }
}
