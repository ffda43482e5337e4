/*
 * Implements the download-record DAO, running every operation through DBUtil.performBlocking,
 * which blocks the caller until the block has run on a database connection. Insert and
 * delete-by-entity use adapters built once in the constructor; each adapter holds its SQL and
 * binds entity fields to positional parameters. The other methods prepare their own statements and
 * close them in finally. Writes ask for a writable connection inside a transaction, and reads ask
 * for a read-only one without a transaction. Result rows are mapped back to
 * QuickGameDownloadRecordTable by looking up each column's index by name.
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

import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuickGameDownloadRecordTableDao_Impl extends QuickGameDownloadRecordTableDao {
  // The database every method runs on; each method gets its connection from this field through
  // performBlocking.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<QuickGameDownloadRecordTable> __insertAdapterOfQuickGameDownloadRecordTable;

  private final EntityDeleteOrUpdateAdapter<QuickGameDownloadRecordTable> __deleteAdapterOfQuickGameDownloadRecordTable;

  public QuickGameDownloadRecordTableDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The bind indexes 1 to 10 follow the column list in the INSERT text, so adding a column means
    // changing both together.
    this.__insertAdapterOfQuickGameDownloadRecordTable = new EntityInsertAdapter<QuickGameDownloadRecordTable>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL, so SQLite assigns the next row id. An entity
        // with id 0 gets a fresh id, while an entity with id 5 is stored as 5, and if id 5 already
        // exists OR ABORT stops the statement with an error.
        return "INSERT OR ABORT INTO `quick_game_download_record_table` (`id`,`packageName`,`quickDownloadInstallState`,`downloadId`,`currentByteLength`,`totalByteLength`,`progress`,`currentSpeed`,`errorMsg`,`paramStr`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final QuickGameDownloadRecordTable entity) {
        statement.bindLong(1, entity.id);
        // String fields may be null and are bound as SQL NULL; numeric fields are bound directly.
        if (entity.packageName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.packageName);
        }
        statement.bindLong(3, entity.quickDownloadInstallState);
        statement.bindLong(4, entity.downloadId);
        statement.bindLong(5, entity.currentByteLength);
        statement.bindLong(6, entity.totalByteLength);
        // The float progress is stored as a double; the query methods cast it back to float.
        statement.bindDouble(7, entity.progress);
        statement.bindLong(8, entity.currentSpeed);
        if (entity.errorMsg == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.errorMsg);
        }
        if (entity.paramStr == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.paramStr);
        }
      }
    };
    // Only the id is bound, so the entity passed in must carry the id its row was stored with; its
    // other fields play no part in the match.
    this.__deleteAdapterOfQuickGameDownloadRecordTable = new EntityDeleteOrUpdateAdapter<QuickGameDownloadRecordTable>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `quick_game_download_record_table` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final QuickGameDownloadRecordTable entity) {
        statement.bindLong(1, entity.id);
      }
    };
  }

  // Runs the base replace logic inside one writable transaction, so its delete and insert commit
  // or fail together. The block must return a value, hence Unit.INSTANCE.
  @Override
  public void insertAndUpdate(final QuickGameDownloadRecordTable quickGameDownloadRecordTable) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      super.insertAndUpdate(quickGameDownloadRecordTable);
      return Unit.INSTANCE;
    });
  }

  @Override
  public void delete(final QuickGameDownloadRecordTable quickGameDownloadRecordTable) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfQuickGameDownloadRecordTable.handle(_connection, quickGameDownloadRecordTable);
      return null;
    });
  }

  @Override
  public long insert(final QuickGameDownloadRecordTable quickGameDownloadRecordTable) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Returns the row id SQLite gave the new row, which is the assigned id when the entity's id
      // was 0.
      final long _result = __insertAdapterOfQuickGameDownloadRecordTable.insertAndReturnId(_connection, quickGameDownloadRecordTable);
      return _result;
    });
  }

  @Override
  public void deleteByPackageName(final String packageName) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // A null packageName is bound as NULL, and in SQL packageName = NULL is never true, so a
      // null argument deletes no rows.
      final String _sql = "DELETE FROM quick_game_download_record_table WHERE packageName=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (packageName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, packageName);
        }
        // A single step runs the DELETE, which returns no rows.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAll() {
    // The body lives in the static runDeleteAll so it can run on any connection passed to it.
    DBUtil.performBlocking(__db, false, true, (_connection) -> runDeleteAll(_connection));
  }

  /**
   * The body of deleteAll, on the connection it is given.
   */
  public static Object runDeleteAll(final SQLiteConnection _connection) {
    final String _sql = "DELETE FROM quick_game_download_record_table";
    // The statement is closed in finally even if step throws.
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      _stmt.step();
      return null;
    } finally {
      _stmt.close();
    }
  }

  @Override
  public QuickGameDownloadRecordTable queryByPackageName(final String packageName) {
    // Read-only and outside a transaction, so it opens no write transaction on the database.
    final String _sql = "SELECT * FROM quick_game_download_record_table WHERE packageName=? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (packageName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, packageName);
        }
        // Columns are found by name rather than position, so the mapping does not depend on the
        // column order of SELECT *; a missing column makes the lookup throw.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packageName");
        final int _columnIndexOfQuickDownloadInstallState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quickDownloadInstallState");
        final int _columnIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadId");
        final int _columnIndexOfCurrentByteLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currentByteLength");
        final int _columnIndexOfTotalByteLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalByteLength");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final int _columnIndexOfCurrentSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currentSpeed");
        final int _columnIndexOfErrorMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorMsg");
        final int _columnIndexOfParamStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramStr");
        final QuickGameDownloadRecordTable _result;
        // No matching row yields null. With duplicate package rows, LIMIT 1 returns whichever row
        // SQLite yields first.
        if (_stmt.step()) {
          _result = new QuickGameDownloadRecordTable();
          _result.id = _stmt.getLong(_columnIndexOfId);
          if (_stmt.isNull(_columnIndexOfPackageName)) {
            _result.packageName = null;
          } else {
            _result.packageName = _stmt.getText(_columnIndexOfPackageName);
          }
          // The state is read as an SQLite integer (a long) and narrowed to int.
          _result.quickDownloadInstallState = (int) (_stmt.getLong(_columnIndexOfQuickDownloadInstallState));
          _result.downloadId = _stmt.getLong(_columnIndexOfDownloadId);
          _result.currentByteLength = _stmt.getLong(_columnIndexOfCurrentByteLength);
          _result.totalByteLength = _stmt.getLong(_columnIndexOfTotalByteLength);
          _result.progress = (float) (_stmt.getDouble(_columnIndexOfProgress));
          _result.currentSpeed = _stmt.getLong(_columnIndexOfCurrentSpeed);
          if (_stmt.isNull(_columnIndexOfErrorMsg)) {
            _result.errorMsg = null;
          } else {
            _result.errorMsg = _stmt.getText(_columnIndexOfErrorMsg);
          }
          if (_stmt.isNull(_columnIndexOfParamStr)) {
            _result.paramStr = null;
          } else {
            _result.paramStr = _stmt.getText(_columnIndexOfParamStr);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<QuickGameDownloadRecordTable> queryAll() {
    // Delegates to the static runQueryAll with the read-only connection performBlocking provides.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> runQueryAll(_connection));
  }

  /**
   * The body of queryAll, on the connection it is given.
   */
  public static List<QuickGameDownloadRecordTable> runQueryAll(final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM quick_game_download_record_table";
    // Mapping matches queryByPackageName; an empty table gives an empty list, never null.
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packageName");
      final int _columnIndexOfQuickDownloadInstallState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quickDownloadInstallState");
      final int _columnIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadId");
      final int _columnIndexOfCurrentByteLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currentByteLength");
      final int _columnIndexOfTotalByteLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalByteLength");
      final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
      final int _columnIndexOfCurrentSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currentSpeed");
      final int _columnIndexOfErrorMsg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorMsg");
      final int _columnIndexOfParamStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramStr");
      final List<QuickGameDownloadRecordTable> _result = new ArrayList<QuickGameDownloadRecordTable>();
      // Each step that returns true is one row, and each row becomes a new entity appended in the
      // order SQLite returns them.
      while (_stmt.step()) {
        final QuickGameDownloadRecordTable _item;
        _item = new QuickGameDownloadRecordTable();
        _item.id = _stmt.getLong(_columnIndexOfId);
        if (_stmt.isNull(_columnIndexOfPackageName)) {
          _item.packageName = null;
        } else {
          _item.packageName = _stmt.getText(_columnIndexOfPackageName);
        }
        _item.quickDownloadInstallState = (int) (_stmt.getLong(_columnIndexOfQuickDownloadInstallState));
        _item.downloadId = _stmt.getLong(_columnIndexOfDownloadId);
        _item.currentByteLength = _stmt.getLong(_columnIndexOfCurrentByteLength);
        _item.totalByteLength = _stmt.getLong(_columnIndexOfTotalByteLength);
        _item.progress = (float) (_stmt.getDouble(_columnIndexOfProgress));
        _item.currentSpeed = _stmt.getLong(_columnIndexOfCurrentSpeed);
        if (_stmt.isNull(_columnIndexOfErrorMsg)) {
          _item.errorMsg = null;
        } else {
          _item.errorMsg = _stmt.getText(_columnIndexOfErrorMsg);
        }
        if (_stmt.isNull(_columnIndexOfParamStr)) {
          _item.paramStr = null;
        } else {
          _item.paramStr = _stmt.getText(_columnIndexOfParamStr);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
