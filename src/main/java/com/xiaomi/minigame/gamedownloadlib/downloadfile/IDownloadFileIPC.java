package com.xiaomi.minigame.gamedownloadlib.downloadfile;

import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;
import com.xiaomi.minigame.gamedownloadlib.bean.downloadfile.DownloadFileConfig;

/**
 * File download service of the main process, reached through DownloadFileManager.
 */
public interface IDownloadFileIPC extends IPCServer {
    void startDownloadFile(DownloadFileConfig downloadFileConfig, String key, IDownloadFileInterface downloadFileInterface);

    void cancelDownloadFile(DownloadFileConfig downloadFileConfig);
}
