/*
 * Process-wide facade for game download and install. Each public method looks up the
 * IGameDownloadInstallIPC service from IPCSingletonManager on every call and forwards to it, so
 * code in any process calls the same API. In the server process the first getInstance also
 * registers the service and creates the related managers, and this has to happen before any
 * forwarded call can find the service there.
 */
package com.xiaomi.minigame.gamedownloadlib.downloadinstall;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamedownloadlib.IDownloadInstallInterface;
import com.xiaomi.minigame.gamedownloadlib.IGamePackageInterface;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.DownloadInstallResult;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadfile.DownloadFileManager;
import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.SubDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.subinstall.SubInstallManager;

import java.util.List;

public class GameDownloadInstallManager {
    private static final String TAG = "GameDownloadInstallManager";

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization runs that constructor once even under concurrent calls.
     */
    public static class SingletonHolder {
        public static final GameDownloadInstallManager INSTANCE = new GameDownloadInstallManager();

        private SingletonHolder() {
        }
    }

    /**
     * In the main process the first getInstance registers the download-install service and, by
     * creating their managers, the services it runs on, so that game processes find them all.
     */
    private GameDownloadInstallManager() {
        if (ApplicationGame.getInstance().isServerProcess()) {
            IPCSingletonManager.getInstance().register(IGameDownloadInstallIPC.class, new GameDownloadInstallIPC());
            SubDownloadInstallManager.getInstance();
            SubInstallManager.getInstance();
            DownloadFileManager.getInstance();
        }
    }

    /**
     * Not cached, so every call goes through IPCSingletonManager.get for the current process.
     */
    private IGameDownloadInstallIPC getGameDownloadInstallIPC() {
        return (IGameDownloadInstallIPC) IPCSingletonManager.getInstance().get(IGameDownloadInstallIPC.class);
    }

    public static GameDownloadInstallManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public AppMeteInfo getAppMeteInfoFromCache(String packageName) {
        return getGameDownloadInstallIPC().getAppMeteInfoFromCache(packageName);
    }

    /**
     * Returns the state of a live task if there is one, otherwise INSTALL_SUCCESS or IDLE worked
     * out from the stored install records.
     */
    public DownloadInstallResult getDownloadInstallResult(String packageName) {
        return getGameDownloadInstallIPC().getDownloadInstallResult(packageName);
    }

    /**
     * In the server process the service implementation calls back into getAppMeteInfoFromCache
     * here for each installed package.
     */
    public List<AppMeteInfo> getInstalledGameList() {
        return getGameDownloadInstallIPC().getInstalledGameList();
    }

    public List<String> getInstalledPackageNameList() {
        return getGameDownloadInstallIPC().getInstalledPackageNameList();
    }

    /**
     * The listener is also dropped on binder death or on a failed notification, so callers may
     * need to register again.
     */
    public void registerGamePackageListener(String key, IGamePackageInterface iGamePackageInterface) {
        getGameDownloadInstallIPC().registerGamePackageListener(key, iGamePackageInterface);
    }

    /**
     * The key is what unRegisterDownloadListener later uses to detach this listener from every
     * task.
     */
    public void startDownloadInstall(String packageName, ParamInfo paramInfo, String key, IDownloadInstallInterface iDownloadInstallInterface) {
        getGameDownloadInstallIPC().startDownloadInstall(packageName, paramInfo, key, iDownloadInstallInterface);
    }

    public AppMeteInfo syncAppMeteInfo(String packageName, boolean latest, Boolean trailPlayGame) {
        return getGameDownloadInstallIPC().syncAppMeteInfo(packageName, latest, trailPlayGame);
    }

    public void unRegisterDownloadListener(String key) {
        getGameDownloadInstallIPC().unRegisterDownloadListener(key);
    }

    public void unRegisterGamePackageListener(String key) {
        getGameDownloadInstallIPC().unRegisterGamePackageListener(key);
    }

    public void uninstall(String packageName) {
        getGameDownloadInstallIPC().uninstall(packageName);
    }

    /**
     * Covers only games whose cached metadata carries a package name.
     */
    public void uninstallAll() {
        getGameDownloadInstallIPC().uninstallAll();
    }
}
