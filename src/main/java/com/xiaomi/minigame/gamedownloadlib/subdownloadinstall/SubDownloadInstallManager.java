/*
 * Gives each process one access point to ISubDownloadInstallIPC. Only the server process registers
 * a SubDownloadInstallIPC with IPCSingletonManager, and it does so when the holder class is first
 * loaded. Every start, cancel or unregister call asks IPCSingletonManager for the service again
 * and forwards its arguments unchanged.
 */
package com.xiaomi.minigame.gamedownloadlib.subdownloadinstall;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.subdownloadinstall.SubDownloadInstallConfig;

/**
 * Entry point for sub-package download and install. In the main process the first getInstance
 * registers the service; every process then reaches it through IPCSingletonManager.
 */
public class SubDownloadInstallManager {

    public static class SingletonHolder {
        /**
         * The holder class loads on the first getInstance, so construction, and with it the
         * registration, waits until then.
         */
        public static final SubDownloadInstallManager INSTANCE = new SubDownloadInstallManager();

        private SingletonHolder() {
        }
    }

    private SubDownloadInstallManager() {
        if (ApplicationGame.getInstance().isServerProcess()) {
            // Other processes register nothing here and rely on what IPCSingletonManager returns.
            IPCSingletonManager.getInstance().register(ISubDownloadInstallIPC.class, new SubDownloadInstallIPC());
        }
    }

    public static SubDownloadInstallManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ISubDownloadInstallIPC getSubDownloadInstallIPC() {
        // The service is looked up on every call, not cached in a field.
        return IPCSingletonManager.getInstance().get(ISubDownloadInstallIPC.class);
    }

    public void startSubDownloadInstall(SubDownloadInstallConfig config, ParamInfo paramInfo, String key, ISubDownloadInstallInterface listener) {
        getSubDownloadInstallIPC().startSubDownloadInstall(config, paramInfo, key, listener);
    }

    public void subDownloadInstallCancel(SubDownloadInstallConfig config) {
        getSubDownloadInstallIPC().subDownloadInstallCancel(config);
    }

    public void unRegisterSubDownloadInstallListener(String key) {
        getSubDownloadInstallIPC().unRegisterSubDownloadInstallListener(key);
    }
}
