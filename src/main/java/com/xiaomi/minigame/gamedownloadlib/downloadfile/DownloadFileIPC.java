package com.xiaomi.minigame.gamedownloadlib.downloadfile;

import com.xiaomi.minigame.gamedownloadlib.bean.downloadfile.DownloadFileConfig;
import com.xiaomi.minigame.gamedownloadlib.downloadfile.task.DownloadFileTaskSet;

/**
 * Server side of IDownloadFileIPC: one task set shares a download between requests for the same
 * save path.
 */
public class DownloadFileIPC implements IDownloadFileIPC {
    private final DownloadFileTaskSet downloadFileTaskSet = new DownloadFileTaskSet();

    @Override
    public void startDownloadFile(DownloadFileConfig downloadFileConfig, String key, IDownloadFileInterface downloadFileInterface) {
        downloadFileTaskSet.startDownload(downloadFileConfig, key, downloadFileInterface);
    }

    @Override
    public void cancelDownloadFile(DownloadFileConfig downloadFileConfig) {
        downloadFileTaskSet.cancelTask(downloadFileConfig);
    }
}
