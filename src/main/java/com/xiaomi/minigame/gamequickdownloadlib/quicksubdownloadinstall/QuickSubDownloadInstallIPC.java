/*
 * Start passes all its arguments to the set's submitTask. Resume calls start on a found task,
 * pause pauses the task's file download through the quick file download service, and cancel stops
 * whichever stage is running before cancelling the task. For a config with no task, resume, pause
 * and cancel do nothing.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall;

import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.subinstall.SubInstallManager;
import com.xiaomi.minigame.gamequickdownloadlib.bean.subdownloadinstall.QuickSubDownloadInstallConfig;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.QuickDownloadFileManager;
import com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall.task.QuickSubDownloadInstallState;
import com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall.task.QuickSubDownloadInstallTask;
import com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall.task.QuickSubDownloadInstallTaskSet;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;

/**
 * Server side of IQuickSubDownloadInstallIPC over one task set. Resume, pause and cancel look the
 * task up by its key under the set's lock.
 */
public class QuickSubDownloadInstallIPC implements IQuickSubDownloadInstallIPC {
    /**
     * All tasks of this service are kept in this one set, and its monitor is also what getTask
     * locks.
     */
    private final QuickSubDownloadInstallTaskSet quickSubDownloadInstallTaskSet = new QuickSubDownloadInstallTaskSet();

    private QuickSubDownloadInstallTask getTask(QuickSubDownloadInstallConfig config) {
        synchronized (quickSubDownloadInstallTaskSet) {
            // Gives null when the key has no task.
            return (QuickSubDownloadInstallTask) quickSubDownloadInstallTaskSet.tasks.get(QuickSubDownloadInstallTaskSet.buildTaskKey(config));
        }
    }

    @Override
    public void startSubDownloadInstall(QuickSubDownloadInstallConfig config, ParamInfo paramInfo, QuickGameDownloadRecordTable recordTable,
                                        String key, IQuickSubDownloadInstallInterface listener) {
        quickSubDownloadInstallTaskSet.submitTask(config, paramInfo, recordTable, key, listener);
    }

    @Override
    public void resumeSubDownload(QuickSubDownloadInstallConfig config) {
        QuickSubDownloadInstallTask task = getTask(config);
        if (task != null) {
            task.start();
        }
    }

    @Override
    public void pauseSubDownload(QuickSubDownloadInstallConfig config) {
        QuickSubDownloadInstallTask task = getTask(config);
        if (task != null) {
            // The result of getInstance is unused; the call only runs before getDownloadService,
            // so whatever it sets up is in place first.
            QuickDownloadFileManager.getInstance();
            // Only the file download is paused; an install that is running is not touched.
            QuickDownloadFileManager.getDownloadService().pauseDownload(task.downloadFileConfig);
        }
    }

    /**
     * Stops the file download or the install that is running, then cancels the task itself.
     */
    @Override
    public void cancelSubDownloadInstall(QuickSubDownloadInstallConfig config) {
        QuickSubDownloadInstallTask task = getTask(config);
        if (task == null) {
            return;
        }
        // The state picks the stage to stop: during install the sub-install is cancelled, and in
        // any other state the file download is cancelled.
        if (task.state == QuickSubDownloadInstallState.INSTALL_RUNNING) {
            SubInstallManager.getInstance().subInstallCancel(task.subInstallConfig);
        } else {
            QuickDownloadFileManager.getInstance();
            QuickDownloadFileManager.getDownloadService().cancelDownload(task.downloadFileConfig);
        }
        // The task is cancelled in both branches, after its download or install has been told to
        // stop.
        task.cancel();
    }
}
