/*
 * Implements MessageCacheDao on a RoomDatabase with one pattern: DBUtil.performBlocking gets
 * read-only and in-transaction flags plus a block that prepares, binds, steps and closes one
 * statement. The insert adapter maps a MsgEntity onto 16 columns of message_cache_table.
 * insertOrUpdate wraps the abstract class's lookup-then-insert in one transaction, so the id read
 * by queryIdByMsgSeq is the one that the insert replaces.
 */
package com.xiaomi.minigame.gameplatformlib.persistence.dao;

import androidx.annotation.NonNull;
import androidx.core.animation.MergedFunction;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageCacheDao_Impl extends MessageCacheDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<MsgEntity> __insertAdapterOfMsgEntity;

  public MessageCacheDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfMsgEntity = new EntityInsertAdapter<MsgEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement, final MsgEntity entity) {
        // entity.id comes from insertOrUpdate. For an uncached message, queryIdByMsgSeq returns 0,
        // which nullif turns into NULL and a new row. A cached message keeps its id. Example: seq
        // 42 of user "u" stored with id 7 binds 7, and INSERT OR REPLACE overwrites that row.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.getMsgSeq());
        bindText(statement, 3, entity.getTitle());
        // MsgEntity.ContentConverter turns the Content list into a single text value before
        // binding.
        bindText(statement, 4, MsgEntity.ContentConverter.fromContentList(entity.getContent()));
        bindText(statement, 5, entity.getMsgType());
        bindText(statement, 6, entity.getMsgTemplateId());
        bindText(statement, 7, entity.getMsgPlanId());
        bindText(statement, 8, entity.getMsgContentId());
        // Stored in msgTs, the column that deleteBefore compares against.
        statement.bindLong(9, entity.getTimestamp());
        bindText(statement, 10, entity.getIconUrl());
        bindText(statement, 11, entity.getAppName());
        bindText(statement, 12, entity.getAppPkg());
        bindText(statement, 13, entity.getDeepLink());
        bindText(statement, 14, entity.getUserId());
        bindText(statement, 15, entity.getAcceptType());
        statement.bindLong(16, entity.getFeedbackId());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `message_cache_table` (`id`,`seq`,`title`,`content`,`msgType`,`msgTemplateID`,`msgPlanID`,`msgContentID`,`msgTs`,`appIcon`,`appName`,`packageName`,`link`,`msgUserId`,`acceptType`,`feedbackId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  // Binds NULL for a null string instead of passing null to bindText.
  private static void bindText(SQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindText(index, value);
    }
  }

  @Override
  public List<MsgEntity> getAll() {
    return (List<MsgEntity>) DBUtil.performBlocking(this.__db, true, false, new MergedFunction(11));
  }

  @Override
  public int deleteBefore(final long msgTs) {
    // The comparison is strict: with a cut-off of 1000, a row with msgTs 999 is deleted and one
    // with 1000 is kept. After the step, the connection's changed-row total is returned as the
    // count.
    return DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM message_cache_table WHERE msgTs < ?");
      try {
        _stmt.bindLong(1, msgTs);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int countByMsgSeq(final long msgSeq, final String userId) {
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(*) FROM message_cache_table WHERE seq = ? AND msgUserId = ?");
      try {
        _stmt.bindLong(1, msgSeq);
        // A null userId binds NULL and matches nothing, which gives 0.
        bindText(_stmt, 2, userId);
        return _stmt.step() ? (int) _stmt.getLong(0) : 0;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public long queryIdByMsgSeq(final long msgSeq, final String userId) {
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT id FROM message_cache_table WHERE seq = ? AND msgUserId = ? LIMIT 1");
      try {
        _stmt.bindLong(1, msgSeq);
        bindText(_stmt, 2, userId);
        // Returns 0L when nothing matches; insertOrUpdate relies on this because the insert turns
        // 0 into NULL.
        return _stmt.step() ? _stmt.getLong(0) : 0L;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public long insert(final MsgEntity msgEntity) {
    return DBUtil.performBlocking(this.__db, false, true,
        (_connection) -> this.__insertAdapterOfMsgEntity.insertAndReturnId(_connection, msgEntity));
  }

  @Override
  public int updateAcceptType(final String packageName, final String msgTemplateId, final String acceptType) {
    return DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      // Parameters bind in the order they appear in the SQL: the new acceptType first, then the
      // two WHERE values.
      final SQLiteStatement _stmt = _connection.prepare("UPDATE message_cache_table SET acceptType = ? WHERE packageName = ? AND msgTemplateID = ?");
      try {
        bindText(_stmt, 1, acceptType);
        bindText(_stmt, 2, packageName);
        bindText(_stmt, 3, msgTemplateId);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int deleteAll() {
    return (Integer) DBUtil.performBlocking(this.__db, false, true, new MergedFunction(10));
  }

  @Override
  public void insertOrUpdate(final MsgEntity msgEntity) {
    // The super method's query and insert each go through performBlocking, but here both run
    // inside this one transaction.
    DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      super.insertOrUpdate(msgEntity);
      return Unit.INSTANCE;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are registered for this DAO.
    return Collections.emptyList();
  }
}
