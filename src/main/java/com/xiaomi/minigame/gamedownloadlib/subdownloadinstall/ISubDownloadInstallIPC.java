/*
 * Operations of the sub-package download-and-install service: start a config under a caller key
 * with a binder listener, cancel by config, and drop a key's listeners.
 */
package com.xiaomi.minigame.gamedownloadlib.subdownloadinstall;

import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.subdownloadinstall.SubDownloadInstallConfig;

/**
 * Sub-package download-and-install service of the main process, reached through
 * SubDownloadInstallManager.
 */
public interface ISubDownloadInstallIPC extends IPCServer {
    void startSubDownloadInstall(SubDownloadInstallConfig config, ParamInfo paramInfo, String key, ISubDownloadInstallInterface listener);

    void subDownloadInstallCancel(SubDownloadInstallConfig config);

    /**
     * The key is the one that was passed to start.
     */
    void unRegisterSubDownloadInstallListener(String key);
}
