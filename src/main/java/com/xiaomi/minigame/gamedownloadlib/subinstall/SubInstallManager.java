/*
 * Entry point for sub-package install checks and requests. Each public method fetches the
 * ISubInstallIPC from IPCSingletonManager on every call and forwards its arguments unchanged, with
 * no caching in this class.
 */
package com.xiaomi.minigame.gamedownloadlib.subinstall;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.subinstall.SubInstallConfig;

public class SubInstallManager {
    private static final String TAG = "SubInstallManager";

    /**
     * The JVM initialises the holder class on first use, so the instance is created lazily and
     * only once without explicit locking.
     */
    public static class SingletonHolder {
        public static final SubInstallManager instance = new SubInstallManager();

        private SingletonHolder() {
        }
    }

    public static SubInstallManager getInstance() {
        return SubInstallManager.SingletonHolder.instance;
    }

    /**
     * In the main process the install service is registered here, on the first getInstance.
     */
    private SubInstallManager() {
        // Other processes register nothing and use whatever IPCSingletonManager returns for
        // ISubInstallIPC.
        if (ApplicationGame.getInstance().isServerProcess()) {
            IPCSingletonManager.getInstance().register(ISubInstallIPC.class, new SubInstallIPC());
        }
    }

    private ISubInstallIPC getSubInstallIPC() {
        return (ISubInstallIPC) IPCSingletonManager.getInstance().get(ISubInstallIPC.class);
    }

    public boolean checkSubInstall(String packageName, String subName, int versionCode) {
        return getSubInstallIPC().checkSubInstall(packageName, subName, versionCode);
    }

    public boolean checkSubInstall(String packageName, SubpackageInfo subPackageInfo, int versionCode) {
        return getSubInstallIPC().checkSubInstall(packageName, subPackageInfo, versionCode);
    }

    /**
     * The listener is stored under interfaceKey, and the same key is later passed to
     * unRegisterSubInstallListener to remove it.
     */
    public void startSubInstall(SubInstallConfig miniGameSubDownloadInstallConfig, ParamInfo paramInfo, String interfaceKey, ISubInstallInterface iSubDownloadInstallInterface) {
        getSubInstallIPC().startSubInstall(miniGameSubDownloadInstallConfig, paramInfo, interfaceKey, iSubDownloadInstallInterface);
    }

    public void subInstallCancel(SubInstallConfig miniGameSubDownloadInstallConfig) {
        getSubInstallIPC().subInstallCancel(miniGameSubDownloadInstallConfig);
    }

    public void unRegisterSubInstallListener(String key) {
        getSubInstallIPC().unRegisterSubInstallListener(key);
    }

}
