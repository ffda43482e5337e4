package com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.QuickDownloadFileManager;

/**
 * Its getInstance registers, in the main process, the quick sub-package download-and-install
 * service and the quick file download service it runs on; callers then reach the service through
 * IPCSingletonManager.
 */
public class QuickSubDownloadInstallManager {

    public static class SingletonHolder {
        public static final QuickSubDownloadInstallManager INSTANCE = new QuickSubDownloadInstallManager();

        private SingletonHolder() {
        }
    }

    private QuickSubDownloadInstallManager() {
        if (ApplicationGame.getInstance().isServerProcess()) {
            IPCSingletonManager.getInstance().register(IQuickSubDownloadInstallIPC.class, new QuickSubDownloadInstallIPC());
            QuickDownloadFileManager.getInstance();
        }
    }

    public static QuickSubDownloadInstallManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
