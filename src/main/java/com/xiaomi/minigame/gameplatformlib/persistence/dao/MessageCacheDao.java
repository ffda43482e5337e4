package com.xiaomi.minigame.gameplatformlib.persistence.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity;

import java.util.List;

/**
 * The cached messages of the message center (table message_cache_table).
 */
@Dao
public abstract class MessageCacheDao {

    /**
     * The 201st newest message (or none): the cut-off below which ExpiredMsgCleaner deletes.
     */
    @Query("SELECT * FROM message_cache_table ORDER BY msgTs DESC LIMIT 1 OFFSET 200")
    public abstract List<MsgEntity> getAll();

    @Query("DELETE FROM message_cache_table WHERE msgTs < :msgTs")
    public abstract int deleteBefore(long msgTs);

    @Query("SELECT COUNT(*) FROM message_cache_table WHERE seq = :msgSeq AND msgUserId = :userId")
    public abstract int countByMsgSeq(long msgSeq, String userId);

    @Query("SELECT id FROM message_cache_table WHERE seq = :msgSeq AND msgUserId = :userId LIMIT 1")
    public abstract long queryIdByMsgSeq(long msgSeq, String userId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(MsgEntity msgEntity);

    @Query("UPDATE message_cache_table SET acceptType = :acceptType WHERE packageName = :packageName AND msgTemplateID = :msgTemplateId")
    public abstract int updateAcceptType(String packageName, String msgTemplateId, String acceptType);

    @Query("DELETE FROM message_cache_table")
    public abstract int deleteAll();

    /**
     * One row per message of a user: a message already cached (same seq and user) is replaced.
     */
    @Transaction
    public void insertOrUpdate(MsgEntity msgEntity) {
        msgEntity.id = queryIdByMsgSeq(msgEntity.getMsgSeq(), msgEntity.getUserId());
        insert(msgEntity);
    }
}
