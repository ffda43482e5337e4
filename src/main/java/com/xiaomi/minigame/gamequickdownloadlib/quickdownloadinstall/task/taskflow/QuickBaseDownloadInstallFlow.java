/*
 * Defines the common shape of a quick download-and-install flow: a listener for download progress
 * and install outcome, the parameters and listener each flow keeps, abstract start, resume and
 * pause operations, and a cancellation flag. Subclasses set the flag through cancel3 and check it
 * with isCancelled before forwarding callbacks, so events that arrive after cancellation are
 * dropped.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task.taskflow;

import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;

public abstract class QuickBaseDownloadInstallFlow {
    /**
     * Written by cancel3 and read by isCancelled; volatile so a write on one thread is seen by the
     * threads that deliver callbacks.
     */
    public volatile boolean cancelled = false;

    public interface DownloadInstallListener {
        void downloadPending(long downloadId);

        void downloadProcess(long downloadId, long downloadBytePerSec, long allDownloadByte,
                             float downloadPercent, long downloadByte);

        void downloadPaused(
                int errorCode,
                long downloadId, long downloadBytePerSec,
                long allDownloadByte, float downloadPercent, long downloadByte);

        void downloadFail(String reason);

        void installRunning();

        void installSuccess();

        void installFail(String errorMsg);

        void cancel();
    }

    public final ParamInfo paramInfo;
    public final DownloadInstallListener listener;

    public QuickBaseDownloadInstallFlow(AppMeteInfo appMeteInfo, ParamInfo paramInfo, DownloadInstallListener listener) {
        this.paramInfo = paramInfo;
        this.listener = listener;
    }


    public abstract void startDownloadInstall(QuickGameDownloadRecordTable downloadRecordTable);

    public abstract void resume();

    public abstract void pause();

    public void cancel3() {
        cancelled = true;
    }

    public final synchronized boolean isCancelled() {
        return cancelled;
    }
}
