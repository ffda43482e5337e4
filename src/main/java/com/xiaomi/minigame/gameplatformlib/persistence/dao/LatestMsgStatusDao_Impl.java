/*
 * Implements LatestMsgStatusDao on a RoomDatabase. Each method passes DBUtil.performBlocking
 * read-only and in-transaction flags plus a block. The block prepares a statement, binds
 * parameters by position, reads the result and closes the statement in finally. Inserts go through
 * insertAdapter, whose bind must follow the column order of its INSERT OR REPLACE statement.
 */
package com.xiaomi.minigame.gameplatformlib.persistence.dao;

import androidx.annotation.NonNull;
import androidx.core.animation.MergedFunction;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.xiaomi.minigame.gameplatformlib.persistence.table.LatestMsgStatusTable;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LatestMsgStatusDao_Impl extends LatestMsgStatusDao {
  private final RoomDatabase __db;

  public final EntityInsertAdapter<LatestMsgStatusTable> insertAdapter;

  public LatestMsgStatusDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.insertAdapter = new EntityInsertAdapter<LatestMsgStatusTable>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement, final LatestMsgStatusTable entity) {
        // Position 1 feeds nullif(?, 0), so an id of 0 is stored as NULL and the database supplies
        // the id. A nonzero id is kept, and a row that conflicts with it is replaced.
        statement.bindLong(1, entity.getId());
        // Nullable text columns bind NULL explicitly rather than passing null to bindText.
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUserId());
        }
        statement.bindLong(3, entity.getLatestMsgSeq());
        if (entity.getLatestMsgTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getLatestMsgTitle());
        }
        statement.bindLong(5, entity.getMaxReadSeq());
        // The int readSyncStatus is stored in an integer column, and queryByUserId narrows it back
        // with a cast.
        statement.bindLong(6, entity.getReadSyncStatus());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `latest_message_table` (`id`,`msgUserId`,`latestMsgSeq`,`latestMsgTitle`,`maxReadSeq`,`readSyncStatus`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }
    };
  }

  @Override
  public LatestMsgStatusTable queryByUserId(final String userId) {
    // The flags true, false mean a read-only connection without a transaction.
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM latest_message_table WHERE msgUserId = ? LIMIT 1");
      try {
        // A null userId binds NULL, and msgUserId = NULL is never true in SQL, so the lookup then
        // returns null.
        if (userId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, userId);
        }
        // Columns are found by name and throw if absent, so the reads below don't depend on the
        // table's column order.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msgUserId");
        final int _columnIndexOfLatestMsgSeq = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latestMsgSeq");
        final int _columnIndexOfLatestMsgTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latestMsgTitle");
        final int _columnIndexOfMaxReadSeq = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxReadSeq");
        final int _columnIndexOfReadSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readSyncStatus");
        // No matching row yields null rather than an empty entity.
        if (!_stmt.step()) {
          return null;
        }
        final LatestMsgStatusTable _result = new LatestMsgStatusTable();
        _result.setId(_stmt.getLong(_columnIndexOfId));
        _result.setUserId(_stmt.isNull(_columnIndexOfUserId) ? null : _stmt.getText(_columnIndexOfUserId));
        _result.setLatestMsgSeq(_stmt.getLong(_columnIndexOfLatestMsgSeq));
        _result.setLatestMsgTitle(_stmt.isNull(_columnIndexOfLatestMsgTitle) ? null : _stmt.getText(_columnIndexOfLatestMsgTitle));
        _result.setMaxReadSeq(_stmt.getLong(_columnIndexOfMaxReadSeq));
        _result.setReadSyncStatus((int) _stmt.getLong(_columnIndexOfReadSyncStatus));
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public long insertOrReplace(final LatestMsgStatusTable table) {
    // Runs on the writer inside a transaction and returns the row id of the inserted row.
    return DBUtil.performBlocking(this.__db, false, true,
        (_connection) -> this.insertAdapter.insertAndReturnId(_connection, table));
  }

  @Override
  public int getCount() {
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(*) FROM latest_message_table");
      try {
        // COUNT(*) produces one row; the 0 covers a step that yields none.
        return _stmt.step() ? (int) _stmt.getLong(0) : 0;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int deleteAll() {
    // Runs as a write inside a transaction, and the block's boxed result is returned as an int.
    return (Integer) DBUtil.performBlocking(this.__db, false, true, new MergedFunction(9));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed for this DAO.
    return Collections.emptyList();
  }
}
