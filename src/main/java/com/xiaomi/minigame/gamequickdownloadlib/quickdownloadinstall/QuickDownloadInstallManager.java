package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall;

import android.os.RemoteException;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamequickdownloadlib.IQueryDownloadInstallExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.IQueryInstalledExternalInterface;

/**
 * Entry point of the quick download and install for other apps. In the main process the first
 * getInstance registers the service and initialises it, which restores the downloads recorded
 * before a restart.
 */
public class QuickDownloadInstallManager {
    private static final String TAG = "QuickDownloadInstallManager";

    public static class SingletonHolder {
        public static final QuickDownloadInstallManager INSTANCE = new QuickDownloadInstallManager();

        private SingletonHolder() {
        }
    }

    private QuickDownloadInstallManager() {
        if (ApplicationGame.getInstance().isServerProcess()) {
            QuickDownloadInstallIPC ipc = new QuickDownloadInstallIPC();
            IPCSingletonManager.getInstance().register(IQuickDownloadInstallIPC.class, ipc);
            ipc.init();
        }
    }

    public static QuickDownloadInstallManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static IQuickDownloadInstallIPC getDownloadInstallDelegate() {
        return IPCSingletonManager.getInstance().get(IQuickDownloadInstallIPC.class);
    }

    /**
     * Answers the caller with the quick games installed. Blocks for the database read.
     */
    public void queryInstalledListInternal(IQueryInstalledExternalInterface callback) {
        try {
            callback.onInstalledListResult(getDownloadInstallDelegate().queryInstalledList());
        } catch (RemoteException e) {
            LogUtils.e(TAG, "queryInstalledList callback failed", e);
        }
    }

    /**
     * Answers the caller with the quick downloads in progress. Blocks until the recorded downloads
     * have been restored.
     */
    public void queryDownloadInfoInternal(IQueryDownloadInstallExternalInterface callback) {
        try {
            callback.onDownloadInfoResult(getDownloadInstallDelegate().queryDownloadInfo());
        } catch (RemoteException e) {
            LogUtils.e(TAG, "queryDownloadInfo callback failed", e);
        }
    }
}
