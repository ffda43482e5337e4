/*
 * Drives a full-package download and install for one game. The constructor turns the game's meta
 * info into a whole-package SubDownloadInstallConfig. startDownloadInstall clears the game's
 * install-state row and resource directory, then hands that config to SubDownloadInstallManager,
 * and the inner listener relays each download and install event to the flow's listener. The same
 * config object is passed to subDownloadInstallCancel, so the manager receives one config for both
 * start and cancel. Each relayed event is dropped once isCancelled() reports true or when no
 * listener is set.
 */
package com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.taskflow;

import android.os.RemoteException;
import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.subdownloadinstall.SubDownloadInstallConfig;
import com.xiaomi.minigame.gamedownloadlib.database.DownloadInstallDatabase;
import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.SubDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.listener.SubDownloadInstallListenerAdapter;

import java.util.UUID;

/**
 * 完整包下载安装流程
 */
public class WholePackageDownloadInstallFlow extends BaseDownloadInstallFlow {

    /**
     * App info taken from the meta info; its package name keys both the database row and the
     * resource directory cleared on start.
     */
    public final AppInfo appInfo;

    public final SubDownloadInstallConfig config;

    public WholePackageDownloadInstallFlow(AppMeteInfo gameMeteInfo, ParamInfo paramInfo,
                                           OnDownloadInstallListener listener) {
        super(gameMeteInfo, paramInfo, listener);

        appInfo = gameMeteInfo.getAppInfo();
        SubDownloadInstallConfig.Builder builder =
                new SubDownloadInstallConfig.Builder().setPackageName(appInfo.getPackageName())
                        .setGameVersionCode(appInfo.getAppVersionCode()).setGameVersionName(appInfo.getAppVersionName());
        // Migration info is copied only when setting, its inner setting and migration are all
        // non-null; otherwise the builder is left without it.
        if (gameMeteInfo.getSetting() != null && gameMeteInfo.getSetting().getSetting() != null && gameMeteInfo.getSetting().getSetting()
                .getMigration() != null) {
            builder.setMigrationInfo(gameMeteInfo.getSetting().getSetting().getMigration());
        }
        // Built once from the app's download URL and size, then reused unchanged by start, by
        // cancel and for the size reported in download callbacks.
        config = builder.buildWholeConfig(appInfo.getDownloadUrl(), appInfo.getSize());
    }

    /**
     * 开始下载安装
     */
    @Override
    public final void startDownloadInstall() {
        // 先清除安装状态记录和游戏资源目录
        DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication())
                .getAppInstallStateTableDao().deleteByPackageName(appInfo.getPackageName());
        // Clearing runs before the manager starts, so the new run begins with no stored install
        // state and an emptied resource directory for this package.
        FileUtils.deleteFiles(GamePathUtils.getGameAppResourceDir(appInfo.getPackageName()));

        SubDownloadInstallManager.getInstance()
                .startSubDownloadInstall(config, paramInfo, CommonHelpers.k(new StringBuilder()),
                        new WholePackageDownloadInstallInterface());
    }

    @Override
    public final void cancelDownloadInstall() {
        // Cancels the manager's task for this config before the base class's own cancel handling
        // runs.
        SubDownloadInstallManager.getInstance().subDownloadInstallCancel(config);
        super.cancelDownloadInstall();
    }

    /**
     * Adapter given to the manager in startDownloadInstall; each override forwards to the flow's
     * listener only while the flow is not cancelled and a listener is set, so events that arrive
     * after cancel are dropped.
     */
    public class WholePackageDownloadInstallInterface extends SubDownloadInstallListenerAdapter {

        @Override
        public void downloadStart() throws RemoteException {
            if (!isCancelled()) {
                if (listener != null) {
                    listener.downloadStart();
                }
            }
        }

        @Override
        public void downloadProgressChange(long downloadedByteLength, long totalByteLength, float downloadPercent)
                throws RemoteException {
            if (!isCancelled()) {
                if (listener != null) {
                    listener.downloadProgressChange(downloadedByteLength, totalByteLength, downloadPercent);
                }
            }
        }

        @Override
        public void downloadSuccess() throws RemoteException {
            // Reported size is the separate package info's size from config, or 0 when config has
            // none.
            long downloadPackageSize = 0L;
            if (config.getSeparatePackageInfo() != null) {
                downloadPackageSize = config.getSeparatePackageInfo().getSize();
            }
            if (!isCancelled()) {
                if (listener != null) {
                    listener.downloadSuccess(downloadPackageSize);
                }
            }
        }

        @Override
        public void downloadFail(String errorMsg) throws RemoteException {
            // Same size rule as downloadSuccess: 0 unless config carries separate package info;
            // the size is then passed along with the error message.
            long downloadPackageSize = 0L;
            if (config.getSeparatePackageInfo() != null) {
                downloadPackageSize = config.getSeparatePackageInfo().getSize();
            }
            if (!isCancelled()) {
                if (listener != null) {
                    listener.downloadFail(downloadPackageSize, errorMsg);
                }
            }
        }

        @Override
        public void installStart() throws RemoteException {
            if (!isCancelled()) {
                if (listener != null) {
                    listener.installStart();
                }
            }
        }

        @Override
        public void installSuccess() throws RemoteException {
            if (!isCancelled()) {
                if (listener != null) {
                    listener.installSuccess();
                }
            }
        }

        @Override
        public void installFail(String errorMsg) throws RemoteException {
            if (!isCancelled()) {
                if (listener != null) {
                    listener.installFail(errorMsg);
                }
            }
        }
    }
}
