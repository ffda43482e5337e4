package com.xiaomi.minigame.gamedownloadlib;

import android.content.Context;

import com.xiaomi.minigame.gamebaselib.jobservice.BaseGameJob;
import com.xiaomi.minigame.gamedownloadlib.netmodel.DownloadModel;

/**
 * Periodic job that refreshes the cached meta info of the installed games with one batch request,
 * well within the 72 h the cache keeps an entry.
 */
public class GameAppMeteInfoUpdateJob extends BaseGameJob {
    public static final int JOB_ID = 10002;
    public static final long PERIOD_MILLIS = 24 * 60 * 60 * 1000L;

    public GameAppMeteInfoUpdateJob() {
        super(JOB_ID, PERIOD_MILLIS);
    }

    @Override
    public void run(Context context) {
        DownloadModel.syncInstalledAppMeteInfos();
    }
}
