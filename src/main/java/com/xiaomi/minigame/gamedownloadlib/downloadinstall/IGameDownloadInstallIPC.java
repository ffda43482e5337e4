/*
 * Defines the calls the download-install service offers to every process. Extending IPCServer is
 * what lets IPCSingletonManager register GameDownloadInstallIPC under this interface's class and
 * hand it back to GameDownloadInstallManager. Listener parameters are binder-backed interfaces, so
 * callbacks can reach the calling process.
 */
package com.xiaomi.minigame.gamedownloadlib.downloadinstall;

import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;
import com.xiaomi.minigame.gamedownloadlib.IDownloadInstallInterface;
import com.xiaomi.minigame.gamedownloadlib.IGamePackageInterface;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.DownloadInstallResult;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;

import java.util.List;

public interface IGameDownloadInstallIPC extends IPCServer {
    AppMeteInfo getAppMeteInfoFromCache(String packageName);

    DownloadInstallResult getDownloadInstallResult(String packageName);

    List<AppMeteInfo> getInstalledGameList();

    List<String> getInstalledPackageNameList();

    /**
     * The key identifies the listener for later unregistering, and using the same key replaces the
     * earlier listener.
     */
    void registerGamePackageListener(String key, IGamePackageInterface iGamePackageInterface);

    void startDownloadInstall(String packageName, ParamInfo paramInfo, String key, IDownloadInstallInterface iDownloadInstallInterface);

    /**
     * The latest and trailPlayGame flags are passed to the metadata request unchanged.
     */
    AppMeteInfo syncAppMeteInfo(String packageName, boolean latest, Boolean trailPlayGame);

    /**
     * Detaches the listener registered under this key from every active download-install task.
     */
    void unRegisterDownloadListener(String key);

    void unRegisterGamePackageListener(String key);

    void uninstall(String packageName);

    void uninstallAll();
}
