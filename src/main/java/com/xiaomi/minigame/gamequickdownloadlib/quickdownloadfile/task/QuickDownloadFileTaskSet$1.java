package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.minigame.gamebaselib.executor.Executors;

class QuickDownloadFileTaskSet$1 extends BroadcastReceiver {
    public static final int NOTIFICATION_CLICK_TYPE = 0;

    public QuickDownloadFileTaskSet$1(QuickDownloadFileTaskSet taskSet) {
        super();
        this.taskSet = taskSet;
    }

    public final QuickDownloadFileTaskSet taskSet;

    @Override
    public final void onReceive(Context context, final Intent intent) {
        Executors.io().execute(new BroadcastDispatchTask(this, intent, 1));
    }
}
