/*
 * Runs one of two deferred broadcast reactions, chosen by kind. Kind 0 hands a DownloadStatus to
 * the engine of a DownloadCompleteReceiver. Any other kind treats the payload as a
 * notification-click Intent: it matches the clicked download id to a tracked task, reads a deep
 * link cached for the task's launching package, and posts an OpenLinkTask to the task set's
 * main-thread handler. DownloadSuccessNotifier creates kind 0 and NotificationClickedReceiver
 * creates kind 1.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.task;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Parcelable;

import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collection;

public final class BroadcastDispatchTask implements Runnable {
    /**
     * 0 selects success dispatch and every other value selects the click path, so receiver and
     * payload must have the matching concrete types or the casts throw ClassCastException.
     */
    public final int kind;
    public final BroadcastReceiver receiver;
    public final Parcelable payload;

    public BroadcastDispatchTask(BroadcastReceiver receiver, Parcelable payload, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ((QuickDownloadFileEngine.DownloadCompleteReceiver) this.receiver).engine.dispatchDownloadSuccess((DownloadStatus) this.payload);
                return;
            }
        }

        QuickDownloadFileTaskSet.NotificationClickedReceiver receiver = (QuickDownloadFileTaskSet.NotificationClickedReceiver) this.receiver;
        Intent intent = (Intent) this.payload;
        int NOTIFICATION_CLICK_TYPE = QuickDownloadFileTaskSet.NotificationClickedReceiver.NOTIFICATION_CLICK_TYPE;
        long[] downloadIds = intent.getLongArrayExtra("extra_click_download_ids");
        if (downloadIds == null) {
            return;
        }
        ArrayList arrayList = receiver.taskSet.engine.queryDownloadStatuses(downloadIds);
        String pkg = null;
        DownloadStatus downloadStatus = null;
        for (int i = 0; i < arrayList.size(); ++i) {
            downloadStatus = (DownloadStatus) arrayList.get(i);
            if (downloadStatus == null || downloadStatus.getDownloadId() < 0) continue;
            break;
        }
        if (null == downloadStatus) {
            LogUtils.w("notificationClickedReceiver", "notification click,downloadStatus is null");
            return;
        }
        // Locks the task set because MQuickDownloadFileInterface removes entries from tasks under
        // the same monitor as downloads end.
        synchronized (receiver.taskSet) {
            for (QuickDownloadFileTask item : (Collection<QuickDownloadFileTask>) receiver.taskSet.tasks.values()) {
                if (item.downloadId != downloadStatus.getDownloadId()) continue;
                Source source = Source.fromJson(item.launchParam.getLaunchSource());
                if (source != null) {
                    pkg = source.getPackageName();
                }
                break;
            }
        }
        // Reads the link that QuickDownloadInstallIPC.setDownloadConfig stored for this package.
        // pkg stays null when no task matches or its source does not parse, and a fixed default
        // link is used when the key is absent.
        String string = CacheManager.getCache("quick_download_install_config").getString("notification_deep_link_" + pkg, "mimarket://download");
        receiver.taskSet.mainHandler.post(new OpenLinkTask(string));
    }
}
