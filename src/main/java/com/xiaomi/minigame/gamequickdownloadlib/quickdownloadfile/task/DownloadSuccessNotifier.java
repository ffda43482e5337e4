/*
 * Re-checks a finished download before announcing it. It queries the engine for the id's status
 * and, only on success, posts a kind-0 BroadcastDispatchTask to the engine handler, which passes
 * the status to dispatchDownloadSuccess.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.task;

public final class DownloadSuccessNotifier implements Runnable {
    public final QuickDownloadFileEngine.DownloadCompleteReceiver receiver;
    public final long downloadId;

    public DownloadSuccessNotifier(QuickDownloadFileEngine.DownloadCompleteReceiver receiver, long downloadId) {
        this.receiver = receiver;
        this.downloadId = downloadId;
    }

    @Override
    public final void run() {
        QuickDownloadFileEngine.DownloadCompleteReceiver receiver = this.receiver;
        long downloadId = this.downloadId;
        QuickDownloadFileEngine engine = receiver.engine;
        // A null status for an unknown id ends the run silently.
        DownloadStatus downloadStatus = engine.queryDownloadStatus(downloadId);
        if (downloadStatus != null && downloadStatus.isSuccess()) {
            engine.handler.post(new BroadcastDispatchTask(receiver, downloadStatus, 0));
        }
    }
}
