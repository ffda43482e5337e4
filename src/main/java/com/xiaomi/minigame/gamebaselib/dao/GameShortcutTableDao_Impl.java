/*
 * Room-style implementation of the shortcut DAO, whose rows are identified by package name plus
 * path. Writes pass a function object carrying this DAO, an entity and an operation code to
 * DBUtil.performBlocking. The static helpers insertShortcut, updateShortcut and deleteShortcut
 * take the DAO as an argument and run write bodies on a given connection through the private
 * adapters. Reads prepare their SQL inline, and every String is bound through bindText so that
 * null becomes SQL NULL.
 */
package com.xiaomi.minigame.gamebaselib.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.xiaomi.minigame.gamebaselib.table.GameShortcutTable;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Writes run through DaoConnectionFunction (0 insert, 1 update, 2 delete) inside one write
 * transaction; reads run read-only without a transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GameShortcutTableDao_Impl extends GameShortcutTableDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<GameShortcutTable> __insertAdapterOfGameShortcutTable;

  private final EntityDeleteOrUpdateAdapter<GameShortcutTable> __updateAdapterOfGameShortcutTable;

  public GameShortcutTableDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binds the id and the three strings in the column order of the INSERT; an id of 0 becomes
    // NULL through nullif, so SQLite assigns one.
    this.__insertAdapterOfGameShortcutTable = new EntityInsertAdapter<GameShortcutTable>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final GameShortcutTable entity) {
        statement.bindLong(1, entity.id);
        bindText(statement, 2, entity.packageName);
        bindText(statement, 3, entity.path);
        bindText(statement, 4, entity.params);
      }

      @Override
      @NonNull
      public String createQuery() {
        // REPLACE deletes the clashing row before inserting, so a replaced package-and-path row
        // can end up with a new id.
        return "INSERT OR REPLACE INTO `game_shortcut_table` (`id`,`packageName`,`path`,`params`) VALUES (nullif(?, 0),?,?,?)";
      }
    };
    // The bind order follows the SQL: params go to SET, then package and path go to WHERE. The
    // entity's id is not used.
    this.__updateAdapterOfGameShortcutTable = new EntityDeleteOrUpdateAdapter<GameShortcutTable>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final GameShortcutTable entity) {
        bindText(statement, 1, entity.params);
        bindText(statement, 2, entity.packageName);
        bindText(statement, 3, entity.path);
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `game_shortcut_table` SET `params` = ? WHERE `packageName` = ? AND `path` = ?";
      }
    };
  }

  @Override
  public void insertOrUpdate(final GameShortcutTable table) {
    DBUtil.performBlocking(this.__db, false, true, new DaoConnectionFunction(this, table, 0));
  }

  @Override
  public long update(final GameShortcutTable table) {
    // The cast unboxes the write's result; updateShortcut yields the changed-row count as a Long.
    return (Long) DBUtil.performBlocking(this.__db, false, true, new DaoConnectionFunction(this, table, 1));
  }

  @Override
  public long delete(final String packageName) {
    // The entity only carries the package name to the delete; its path and params stay null.
    GameShortcutTable table = new GameShortcutTable(packageName, null, null);
    return (Long) DBUtil.performBlocking(this.__db, false, true, new DaoConnectionFunction(this, table, 2));
  }

  @Override
  public int hasRecord(final String packageName, final String path) {
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(*) FROM game_shortcut_table WHERE packageName=? AND path=?");
      try {
        bindText(_stmt, 1, packageName);
        bindText(_stmt, 2, path);
        // COUNT(*) returns one row even when nothing matches. A null argument matches nothing in
        // SQL, so the count is then 0.
        return _stmt.step() ? (int) _stmt.getLong(0) : 0;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public String queryShortcutParams(final String packageName, final String path) {
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT params FROM game_shortcut_table WHERE packageName=? AND path=? LIMIT 1");
      try {
        bindText(_stmt, 1, packageName);
        bindText(_stmt, 2, path);
        // Null comes back both when no row matches and when the stored params are NULL.
        return _stmt.step() && !_stmt.isNull(0) ? _stmt.getText(0) : null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  public static Object insertShortcut(GameShortcutTableDao_Impl dao, GameShortcutTable table, SQLiteConnection connection) {
    // Returns Unit, since the write result type is Object and an insert has no value.
    dao.__insertAdapterOfGameShortcutTable.insert(connection, table);
    return Unit.INSTANCE;
  }

  public static Object updateShortcut(GameShortcutTableDao_Impl dao, GameShortcutTable table, SQLiteConnection connection) {
    // The int count is widened to long and boxed, which matches the Long cast in update.
    return (long) dao.__updateAdapterOfGameShortcutTable.handle(connection, table);
  }

  public static Object deleteShortcut(GameShortcutTableDao_Impl dao, GameShortcutTable table, SQLiteConnection connection) {
    final SQLiteStatement _stmt = connection.prepare("DELETE FROM game_shortcut_table WHERE packageName=?");
    try {
      bindText(_stmt, 1, table.packageName);
      _stmt.step();
      // Read right after the step on the same connection, so it reflects this delete: for example,
      // 3 when the package had three paths.
      return (long) SQLiteConnectionUtil.getTotalChangedRows(connection);
    } finally {
      _stmt.close();
    }
  }

  // Null-safe binder shared by every String placeholder.
  private static void bindText(SQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindText(index, value);
    }
  }
}
