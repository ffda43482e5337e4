/*
 * Room-generated implementation of the last-record DAO. Each method runs its SQL on a connection
 * from DBUtil.performBlocking: the read runs read-only outside a transaction, and writes run
 * inside a write transaction. Two adapters bind entity fields by position, mapping the field
 * lastTimeStamp to the column installTimeStamp, and the query body maps rows back the same way.
 */
package com.xiaomi.minigame.gamebaselib.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.xiaomi.minigame.gamebaselib.table.GameLastRecordTable;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GameLastRecordTableDao_Impl extends GameLastRecordTableDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<GameLastRecordTable> __insertAdapterOfGameLastRecordTable;

  private final EntityDeleteOrUpdateAdapter<GameLastRecordTable> __updateAdapterOfGameLastRecordTable;

  public GameLastRecordTableDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binds id, packageName and lastTimeStamp to placeholders 1 to 3 in the column order of the
    // INSERT below; a null packageName binds NULL.
    this.__insertAdapterOfGameLastRecordTable = new EntityInsertAdapter<GameLastRecordTable>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final GameLastRecordTable entity) {
        statement.bindLong(1, entity.id);
        if (entity.packageName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.packageName);
        }
        statement.bindLong(3, entity.lastTimeStamp);
      }

      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the row id; OR ABORT fails
        // the statement on a constraint conflict.
        return "INSERT OR ABORT INTO `game_last_record_table` (`id`,`packageName`,`installTimeStamp`) VALUES (nullif(?, 0),?,?)";
      }
    };
    // Placeholders 1 to 3 are the SET values and 4 is the WHERE id, so id is bound twice: the row
    // is found by its id and keeps it.
    this.__updateAdapterOfGameLastRecordTable = new EntityDeleteOrUpdateAdapter<GameLastRecordTable>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final GameLastRecordTable entity) {
        statement.bindLong(1, entity.id);
        if (entity.packageName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.packageName);
        }
        statement.bindLong(3, entity.lastTimeStamp);
        statement.bindLong(4, entity.id);
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `game_last_record_table` SET `id` = ?,`packageName` = ?,`installTimeStamp` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public GameLastRecordTable queryByPackageName(final String packageName) {
    // Returns null when no row has the name.
    return DBUtil.performBlocking(this.__db, true, false,
        (_connection) -> queryByPackageNameBody(packageName, _connection));
  }

  @Override
  public long insert(final GameLastRecordTable record) {
    return DBUtil.performBlocking(this.__db, false, true,
        (_connection) -> this.__insertAdapterOfGameLastRecordTable.insertAndReturnId(_connection, record));
  }

  @Override
  public int update(final GameLastRecordTable record) {
    // Returns the number of rows changed, which is 0 when no row has the entity's id.
    return DBUtil.performBlocking(this.__db, false, true,
        (_connection) -> this.__updateAdapterOfGameLastRecordTable.handle(_connection, record));
  }

  @Override
  public void insertOrUpdate(final GameLastRecordTable record) {
    // Runs the superclass lookup and its insert or update inside one write transaction, so both
    // commit together. The block must return a value, hence Unit.
    DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      super.insertOrUpdate(record);
      return Unit.INSTANCE;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every field is a long or a String.
    return Collections.emptyList();
  }

  private static GameLastRecordTable queryByPackageNameBody(String packageName, SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM game_last_record_table WHERE packageName=? LIMIT 1";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // A null name binds NULL, and packageName=NULL is never true in SQL, so the query then
      // returns null.
      if (packageName == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindText(1, packageName);
      }
      // Columns are found by name, so their order in the table does not matter; a missing column
      // throws.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packageName");
      final int _columnIndexOfLastTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installTimeStamp");
      final GameLastRecordTable _result;
      // Only the first row is read, and no row yields null.
      if (_stmt.step()) {
        _result = new GameLastRecordTable();
        _result.id = _stmt.getLong(_columnIndexOfId);
        if (_stmt.isNull(_columnIndexOfPackageName)) {
          _result.packageName = null;
        } else {
          _result.packageName = _stmt.getText(_columnIndexOfPackageName);
        }
        _result.lastTimeStamp = _stmt.getLong(_columnIndexOfLastTimeStamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closed in finally, so the statement is released even if binding or reading throws.
      _stmt.close();
    }
  }
}
