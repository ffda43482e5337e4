package com.xiaomi.minigame.gameplatformlib.msgcenter.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.LatestMsgStatus;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity;
import com.xiaomi.minigame.gameplatformlib.persistence.dao.LatestMsgStatusDao;
import com.xiaomi.minigame.gameplatformlib.persistence.database.GamePlatformDatabase;
import com.xiaomi.minigame.gameplatformlib.persistence.table.LatestMsgStatusTable;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps each user's latest message and read position (table latest_message_table), polls the
 * running game's new messages, and tells its listeners: listeners get the stored status,
 * polling listeners each polling result.
 */
public class LatestMsgStatusManager {
    private static final String TAG = "LatestMsgStatusManager";

    public interface LatestMessageChangedListener {
        void onLatestMessageChanged(LatestMsgStatus latestMsgStatus);
    }

    public final Context context;
    public final LatestMsgStatusDao latestMsgStatusDao;
    public final CopyOnWriteArrayList<LatestMessageChangedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The polling listeners, under both names.
     */
    public final CopyOnWriteArrayList<LatestMessageChangedListener> mListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<LatestMessageChangedListener> pollingListeners = mListeners;
    /** Also told each polling result, while set. */
    public volatile LatestMessageChangedListener mStatusCallback;
    public final AtomicInteger pollingErrorCount = new AtomicInteger(0);
    /** Seconds between two polls of the running game's messages. */
    public int pollingInterval = DebugUtils.isStaging() ? 30 : 180;
    public ScheduledExecutorService pollingExecutor;
    public ScheduledFuture<?> pollingFuture;

    private LatestMsgStatusManager() {
        context = ApplicationGame.getInstance().getApplication();
        latestMsgStatusDao = GamePlatformDatabase.getDatabase(context).getLatestMsgStatusDao();
        pollingListeners.add(status -> {
            LatestMessageChangedListener callback = mStatusCallback;
            if (callback != null) {
                callback.onLatestMessageChanged(status);
            }
        });
    }

    public static LatestMsgStatusManager getInstance() {
        return Holder.instance;
    }

    public static class Holder {
        public static final LatestMsgStatusManager instance = new LatestMsgStatusManager();

        private Holder() {
        }
    }

    /**
     * Adds a listener of the stored status; with notifyNow it gets the current one at once.
     */
    public void addListener(LatestMessageChangedListener listener, boolean notifyNow) {
        if (listener == null) {
            return;
        }
        listeners.addIfAbsent(listener);
        if (notifyNow) {
            Executors.db().execute(new MsgCenterJob(2, this, listener));
        }
    }

    public void removeListener(LatestMessageChangedListener listener) {
        listeners.remove(listener);
    }

    public void removeStatusListener(LatestMessageChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Adds a listener of the polling results; with notifyNow it gets the stored status at once.
     */
    public void registerListener(LatestMessageChangedListener listener, boolean notifyNow) {
        if (listener == null) {
            return;
        }
        pollingListeners.addIfAbsent(listener);
        if (notifyNow) {
            Executors.db().execute(new MsgCenterJob(2, this, listener));
        }
    }

    /**
     * Queries the game's new messages for the logged-in user now; with polling, again every
     * pollingInterval seconds until stopPolling.
     */
    public synchronized void requestLatestMsg(String packageName, String userId, String token, boolean polling) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            Log.w(TAG, "requestLatestMsg: no game or user, skip");
            return;
        }
        if (!polling) {
            Executors.io().execute(new MsgCenterJob(1, this, packageName));
            return;
        }
        stopPolling();
        pollingErrorCount.set(0);
        if (pollingExecutor == null) {
            pollingExecutor = java.util.concurrent.Executors.newSingleThreadScheduledExecutor();
        }
        pollingFuture = pollingExecutor.scheduleWithFixedDelay(new MsgCenterJob(1, this, packageName),
                0, pollingInterval, TimeUnit.SECONDS);
    }

    public synchronized void stopPolling() {
        if (pollingFuture != null) {
            pollingFuture.cancel(false);
            pollingFuture = null;
        }
    }

    /**
     * The game is gone: polling stops and its thread ends.
     */
    public synchronized void release() {
        stopPolling();
        if (pollingExecutor != null) {
            pollingExecutor.shutdown();
            pollingExecutor = null;
        }
    }

    public LatestMsgStatus getLatestMsgStatus(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        LatestMsgStatusTable table = latestMsgStatusDao.queryByUserId(userId);
        if (table == null) {
            return null;
        }
        LatestMsgStatus status = new LatestMsgStatus();
        status.setUserId(table.getUserId());
        status.setLatestSeq(table.getLatestMsgSeq());
        status.setLatestTitle(table.getLatestMsgTitle());
        status.setMaxReadSeq(table.getMaxReadSeq());
        status.setReadSynced(table.isReadSynced());
        status.setHasUnread(table.getLatestMsgSeq() > table.getMaxReadSeq());
        return status;
    }

    /**
     * Stores a status from the server; the sequence and title come from its latest message when
     * it has one. A read position not yet synced to the server is kept when it is ahead.
     */
    public synchronized void saveLatestMsgStatus(LatestMsgStatus status) {
        if (status == null || TextUtils.isEmpty(status.getUserId())) {
            return;
        }
        MsgEntity message = status.getMessage();
        if (message != null) {
            status.setLatestSeq(message.getMsgSeq());
            status.setLatestTitle(message.getTitle());
        }
        LatestMsgStatusTable table = latestMsgStatusDao.queryByUserId(status.getUserId());
        if (table == null) {
            table = new LatestMsgStatusTable();
            table.setUserId(status.getUserId());
        }
        table.setLatestMsgSeq(status.getLatestSeq());
        table.setLatestMsgTitle(status.getLatestTitle());
        if (table.isReadSynced() || status.getMaxReadSeq() >= table.getMaxReadSeq()) {
            table.setMaxReadSeq(status.getMaxReadSeq());
            table.setReadSyncStatus(status.isReadSynced() ? 1 : 0);
        }
        latestMsgStatusDao.insertOrReplace(table);
        Executors.db().execute(new MsgCenterTask(this, 1));
    }

    /**
     * Moves the user's read position to seq; synced tells whether the server knows it yet.
     */
    public synchronized void updateReadSeq(long seq, String userId, boolean synced) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        LatestMsgStatusTable table = latestMsgStatusDao.queryByUserId(userId);
        if (table == null) {
            table = new LatestMsgStatusTable();
            table.setUserId(userId);
        }
        table.setMaxReadSeq(seq);
        table.setReadSyncStatus(synced ? 1 : 0);
        latestMsgStatusDao.insertOrReplace(table);
        Executors.db().execute(new MsgCenterTask(this, 1));
    }
}
