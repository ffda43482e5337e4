package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.task;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives the system DownloadManager's download-complete and notification-click broadcasts (declared in the
 * manifest) and passes them on as the local QUICK_DOWNLOAD_COMPLETE and QUICK_DOWNLOAD_NOTIFICATION_CLICKED, with
 * the same extras, to the receivers of QuickDownloadFileTaskSet.
 */
public class SystemDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())
                ? "com.xiaomi.minigame.QUICK_DOWNLOAD_COMPLETE" : "com.xiaomi.minigame.QUICK_DOWNLOAD_NOTIFICATION_CLICKED";
        Intent local = new Intent(action);
        if (intent.getExtras() != null) {
            local.putExtras(intent.getExtras());
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(local);
    }
}
