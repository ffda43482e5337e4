/*
 * Prunes the message cache. It reads every cached row through the DAO owned by the MsgCacheManager
 * singleton, takes the timestamp of the first entry returned, and asks the DAO to delete rows
 * before that time. Any exception is logged and swallowed, so whoever runs this task never sees a
 * failure.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.manager;

import android.util.Log;

import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity;
import com.xiaomi.minigame.gameplatformlib.persistence.dao.MessageCacheDao;

import java.util.List;

/**
 * 消息中心过期数据清理任务
 */
public final class ExpiredMsgCleaner implements java.lang.Runnable {
    @Override
    public final void run() {
        MessageCacheDao mDao = MsgCacheManager.Holder.instance.messageCacheDao;
        try {
            List<MsgEntity> resultList = mDao.getAll();
            if (resultList != null) {
                final int size = resultList.size();
                // A null list and an empty list both end the run with nothing deleted.
                if (size < 1) {
                    return;
                }
                // 按照第一条的 getTimestamp 的值，删除比它早的
                MsgEntity clean = resultList.get(0);
                // The cut-off is whichever entry getAll returns first, so the result depends
                // entirely on the order of that list.
                long startTime = clean.getTimestamp();
                int deleteRows = mDao.deleteBefore(startTime);
                if (DebugUtils.isDebug()) {
                    Log.i("MsgCacheManager", "MessageCacheManager: Delete " + deleteRows + " expired data");
                }
            }
        } catch (Exception e) {
            Log.e("MsgCacheManager", "deleteExpireMsgList error", e);
        }
    }
}
