/*
 * Calls that another process makes on the main-process sub-package service. Start passes the
 * caller's key and listener for the task's events, while resume, pause and cancel name only the
 * config of the task they act on.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall;

import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamequickdownloadlib.bean.subdownloadinstall.QuickSubDownloadInstallConfig;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;

/**
 * Quick sub-package download-and-install service of the main process.
 */
public interface IQuickSubDownloadInstallIPC extends IPCServer {
    void startSubDownloadInstall(QuickSubDownloadInstallConfig config, ParamInfo paramInfo, QuickGameDownloadRecordTable recordTable,
                                 String key, IQuickSubDownloadInstallInterface listener);

    void resumeSubDownload(QuickSubDownloadInstallConfig config);

    void pauseSubDownload(QuickSubDownloadInstallConfig config);

    void cancelSubDownloadInstall(QuickSubDownloadInstallConfig config);
}
