/*
 * Deduplicates file downloads by save path and connects their broadcasts. startDownload keeps one
 * QuickDownloadFileTask per save path in tasks and lets later callers attach listeners to a
 * running task. An internal listener drops the entry once that task succeeds, fails or is
 * cancelled. registerReceivers routes local completion broadcasts to the engine and click
 * broadcasts to NotificationClickedReceiver, which resolves a deep link off the main thread and
 * opens it through mainHandler. Every shown reader and writer of tasks holds this set's monitor.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.task;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamequickdownloadlib.bean.downloadfile.QuickDownloadFileConfig;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.IQuickDownloadFileInterface;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.listener.QuickDownloadFileListenerAdapter;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;

import java.util.HashMap;
import java.util.UUID;

public class QuickDownloadFileTaskSet {

    /**
     * Maps save file path to its QuickDownloadFileTask and is only touched while holding this
     * set's monitor.
     */
    public final HashMap tasks = new HashMap();
    public final QuickDownloadFileEngine engine = new QuickDownloadFileEngine();
    /**
     * Main-looper handler on which BroadcastDispatchTask posts OpenLinkTask.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    //注册下载完成和通知点击的广播接收器,完成事件分发
    public final void registerReceivers() {
        Application application = ApplicationGame.getInstance().getApplication();
        IntentFilter completeFilter = new IntentFilter("com.xiaomi.minigame.QUICK_DOWNLOAD_COMPLETE");
        // Each call registers new receiver instances alongside any already registered.
        LocalBroadcastManager.getInstance(application).registerReceiver(new QuickDownloadFileEngine.DownloadCompleteReceiver(engine), completeFilter);
        Application clickApplication = ApplicationGame.getInstance().getApplication();
        IntentFilter clickedFilter = new IntentFilter("com.xiaomi.minigame.QUICK_DOWNLOAD_NOTIFICATION_CLICKED");
        LocalBroadcastManager.getInstance(clickApplication).registerReceiver(new NotificationClickedReceiver(this), clickedFilter);
    }


    //根据docId判断是否已经在下载了,如果已经在下载,那么这时候添加回调来监听下载状态
    //如果还没下载,那么创建下载任务
    public final void startDownload(QuickDownloadFileConfig config, ParamInfo launchParam, QuickGameDownloadRecordTable tempTable,
                              String listenerKey, IQuickDownloadFileInterface listener) {

        // A null config is dropped without calling the listener.
        if (config == null) {
            return;
        }
        boolean needStartDownloadTask = false;
        QuickDownloadFileTask task = null;
        synchronized (this) {
            // The save file path is the dedup key, so two configs with the same save path share
            // one task even if their download URLs differ.
            String docId = config.getSaveFilePath();
            task = (QuickDownloadFileTask) tasks.get(docId);
            if (task == null) {
                needStartDownloadTask = true;
                task = new QuickDownloadFileTask(engine, launchParam, tempTable,
                        config.getDownloadPath(), config.getAppName(),
                        config.getFileSize(), config.getTempFilePath(),
                        config.getSaveFilePath(), config.getFileMd5());
                // The task is published and its listeners are added inside the same lock. The
                // internal removal listener gets a random UUID-plus-time key and is registered
                // ahead of the caller's listener.
                tasks.put(docId, task);
                //添加一个listener来安全地移除task
                task.registerListener(UUID.randomUUID().toString() + System.currentTimeMillis(),
                        new MQuickDownloadFileInterface(docId));
                task.registerListener(listenerKey, listener);
            } else {
                task.registerListener(listenerKey, listener);
            }
        }

        if (needStartDownloadTask) {
            // Started outside the lock so other callers are not held up. Only the caller that
            // created the task starts it.
            task.start();
        }
    }


    /**
     * Removes its task from tasks on any terminal callback, so the next startDownload for that
     * save path creates a fresh task.
     */
    public class MQuickDownloadFileInterface extends QuickDownloadFileListenerAdapter {

        private String taskKey;

        public MQuickDownloadFileInterface(String handle) {
            this.taskKey = handle;
        }

        @Override
        public void downloadSuccess(String savePath) throws RemoteException {
            synchronized (QuickDownloadFileTaskSet.this) {
                tasks.remove(taskKey);
            }
        }

        @Override
        public void downloadFail(String errMsg) throws RemoteException {
            synchronized (QuickDownloadFileTaskSet.this) {
                tasks.remove(taskKey);
            }
        }

        @Override
        public void donwloadCancel() throws RemoteException {
            synchronized (QuickDownloadFileTaskSet.this) {
                tasks.remove(taskKey);
            }
        }

    }

    static class NotificationClickedReceiver extends BroadcastReceiver {
        public static final int NOTIFICATION_CLICK_TYPE = 0;

        public NotificationClickedReceiver(QuickDownloadFileTaskSet taskSet) {
            super();
            this.taskSet = taskSet;
        }

        public final QuickDownloadFileTaskSet taskSet;

        @Override
        public final void onReceive(Context context, final Intent intent) {
            // Passes the Intent to a kind-1 BroadcastDispatchTask on the IO executor, since
            // resolving a click queries download statuses and reads the cache.
            Executors.io().execute(new BroadcastDispatchTask(this, intent, 1));
        }
    }
}
