package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile;

import android.app.DownloadManager;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamequickdownloadlib.bean.downloadfile.QuickDownloadFileConfig;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.task.QuickDownloadFileEngine;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.task.QuickDownloadFileState;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.task.QuickDownloadFileTask;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.task.QuickDownloadFileTaskSet;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;
import com.xiaomi.minigame.gamequickdownloadlib.utils.SystemDownloadReflectUtils;

/**
 * Server side of IQuickDownloadFileIPC over one task set, whose broadcast receivers it registers.
 * Resume, pause and cancel look the task up by its save path.
 */
public class QuickDownloadFileIPC implements IQuickDownloadFileIPC {
    private static final String TAG = "QuickDownloadFileIPC";

    private final QuickDownloadFileTaskSet quickDownloadFileTaskSet = new QuickDownloadFileTaskSet();

    public QuickDownloadFileIPC() {
        quickDownloadFileTaskSet.registerReceivers();
    }

    private QuickDownloadFileTask getTask(QuickDownloadFileConfig config) {
        if (config == null) {
            return null;
        }
        synchronized (quickDownloadFileTaskSet) {
            return (QuickDownloadFileTask) quickDownloadFileTaskSet.tasks.get(config.getSaveFilePath());
        }
    }

    @Override
    public void startDownloadFile(QuickDownloadFileConfig config, ParamInfo paramInfo, QuickGameDownloadRecordTable recordTable,
                                  String key, IQuickDownloadFileInterface listener) {
        quickDownloadFileTaskSet.startDownload(config, paramInfo, recordTable, key, listener);
    }

    @Override
    public void resumeDownload(QuickDownloadFileConfig config) {
        QuickDownloadFileTask task = getTask(config);
        if (task != null) {
            task.resume();
        }
    }

    /**
     * Pauses through the DownloadManager's hidden pause method where the system has one. Elsewhere
     * the download is dropped and the task marked paused without a download id, so resume starts
     * it again.
     */
    @Override
    public void pauseDownload(QuickDownloadFileConfig config) {
        QuickDownloadFileTask task = getTask(config);
        if (task == null) {
            return;
        }
        long downloadId;
        synchronized (task) {
            if (task.state != QuickDownloadFileState.PENDING && task.state != QuickDownloadFileState.RUNNING) {
                return;
            }
            downloadId = task.downloadId;
        }
        if (downloadId >= 0) {
            try {
                SystemDownloadReflectUtils.invokeMethod(QuickDownloadFileEngine.downloadManagerClass, task.engine.downloadManager,
                        "pauseDownload", new Class[]{long[].class}, new Object[]{new long[]{downloadId}});
                return;
            } catch (Exception e) {
                LogUtils.w(TAG, "pauseDownload not available, the download restarts on resume: " + e);
            }
            task.engine.removeDownload(downloadId);
        }
        task.pause(DownloadManager.PAUSED_UNKNOWN, -2147483648L, task.currentBytes, task.totalBytes, task.progress, 0);
    }

    @Override
    public void cancelDownload(QuickDownloadFileConfig config) {
        QuickDownloadFileTask task = getTask(config);
        if (task == null) {
            return;
        }
        long downloadId = task.downloadId;
        if (downloadId >= 0) {
            task.engine.removeDownload(downloadId);
        }
        task.cancel();
    }
}
