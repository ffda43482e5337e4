package com.xiaomi.minigame.gameplatformlib.msgcenter.manager;

import android.util.Log;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity;
import com.xiaomi.minigame.gameplatformlib.persistence.dao.MessageCacheDao;
import com.xiaomi.minigame.gameplatformlib.persistence.database.GamePlatformDatabase;

/**
 * The local copy of the messages the user received (table message_cache_table).
 */
public class MsgCacheManager {
    private static final String TAG = "MsgCacheManager";

    /**
     * One DAO, known to the callers under three names.
     */
    public final MessageCacheDao messageCacheDao;
    public final MessageCacheDao msgDao;
    public final MessageCacheDao store;

    private MsgCacheManager() {
        MessageCacheDao dao = GamePlatformDatabase.getDatabase(ApplicationGame.getInstance().getApplication())
                .getMessageCacheDao();
        messageCacheDao = dao;
        msgDao = dao;
        store = dao;
    }

    public static MsgCacheManager getInstance() {
        return Holder.instance;
    }

    public static class Holder {
        public static final MsgCacheManager instance = new MsgCacheManager();
        public static final MsgCacheManager INSTANCE = instance;

        private Holder() {
        }
    }

    /**
     * Caches a message on the calling thread (a message already cached is replaced).
     */
    public void insertOrUpdate(MsgEntity msgEntity) {
        if (msgEntity == null) {
            return;
        }
        try {
            msgDao.insertOrUpdate(msgEntity);
        } catch (Exception e) {
            Log.e(TAG, "insertOrUpdate error", e);
        }
    }

    /**
     * Caches the latest message of a status query off the calling thread.
     */
    public void updateLatestMsg(MsgEntity msgEntity) {
        if (msgEntity == null) {
            return;
        }
        Executors.db().execute(new MsgCenterJob(4, this, msgEntity));
    }
}
