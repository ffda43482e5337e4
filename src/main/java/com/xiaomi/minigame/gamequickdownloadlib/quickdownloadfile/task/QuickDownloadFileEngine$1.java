package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.task;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.minigame.gamebaselib.executor.Executors;

/**
 * Receives the local QUICK_DOWNLOAD_COMPLETE and checks, off the main thread, whether the download
 * it names has really succeeded before its listener is told.
 */
class QuickDownloadFileEngine$1 extends BroadcastReceiver {
    public final QuickDownloadFileEngine engine;

    public QuickDownloadFileEngine$1(QuickDownloadFileEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId < 0) {
            return;
        }
        Executors.io().execute(new DownloadSuccessNotifier(this, downloadId));
    }
}
