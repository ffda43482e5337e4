/*
 * Declares the calls for quick file downloads. startDownloadFile carries the config, param info,
 * record row, a key and a callback binder, while resume, pause and cancel each take only the
 * config.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile;

import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamequickdownloadlib.bean.downloadfile.QuickDownloadFileConfig;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;

/**
 * Quick file download service of the main process (the system DownloadManager), reached through
 * QuickDownloadFileManager.getDownloadService().
 */
public interface IQuickDownloadFileIPC extends IPCServer {
    void startDownloadFile(QuickDownloadFileConfig config, ParamInfo paramInfo, QuickGameDownloadRecordTable recordTable,
                           String key, IQuickDownloadFileInterface listener);

    void resumeDownload(QuickDownloadFileConfig config);

    void pauseDownload(QuickDownloadFileConfig config);

    void cancelDownload(QuickDownloadFileConfig config);
}
