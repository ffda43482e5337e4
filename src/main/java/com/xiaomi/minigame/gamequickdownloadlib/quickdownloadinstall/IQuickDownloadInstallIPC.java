/*
 * Cross-process contract for quick download-and-install, implemented by QuickDownloadInstallIPC.
 * It covers start, cancel, pause and resume per package, per-call and global listeners keyed by
 * string, state and install-list queries, and per-package notification config.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall;

import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallTotalExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState;
import com.xiaomi.minigame.gamequickdownloadlib.bean.external.MinaExternalAppInfo;

import java.util.List;
import java.util.Map;

public interface IQuickDownloadInstallIPC extends IPCServer {

    void startDownloadAndInstall(String pkg, ParamInfo paramInfo, String listenerKey, IQuickDownloadInstallExternalInterface iListener);

    void cancelDownloadAndInstall(String pkg);

    void registerTotalDownloadInstallListener(String listenerKey, IQuickDownloadInstallTotalExternalInterface iTotalListener);

    void unRegisterTotalDownloadInstallListener(String listenerKey);

    void unRegisterDownloadInstallListener(String listenerKey);

    /**
     * Must run before queryInstalledList and queryDownloadInfo. The implementation fetches its
     * DAOs here, and queryDownloadInfo waits for the restore pass this starts.
     */
    void init();

    Map<String, DownloadInstallExternalState> queryDownloadInfo();

    void pauseDownload(String pkg);

    void resumeDownload(String pkg);

    List<MinaExternalAppInfo> queryInstalledList();

    void setDownloadConfig(String link, String iconUrl, String pkg);
}
