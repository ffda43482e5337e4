/*
 * Builds, for a sub-packaged game, one download-and-install config that covers its base
 * sub-package, its optional main.separate package and its engine plugins, and runs that config
 * through SubDownloadInstallManager. The constructor picks those packages out of a copy of the
 * app's sub-package list. startDownloadInstall clears the game's install rows and resource
 * directory, then starts the work under a fresh random key. The inner listener forwards each
 * sub-package event to the flow's listener unless isCancelled is true. cancelDownloadInstall
 * cancels the config's task before it marks the flow cancelled.
 */
package com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.taskflow;

import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.subdownloadinstall.SubDownloadInstallConfig;
import com.xiaomi.minigame.gamedownloadlib.database.DownloadInstallDatabase;
import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.SubDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.listener.SubDownloadInstallListenerAdapter;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 分包下载安装流程: a game split into sub-packages starts with its "base" sub-package (with the
 * engine-separated "main.separate" package and the engine plugins when it has them). The other
 * sub-packages are loaded later by the game itself.
 */
public class SubPackageDownloadInstallFlow extends BaseDownloadInstallFlow {

    public final AppInfo appInfo;

    public final SubDownloadInstallConfig config;

    public SubPackageDownloadInstallFlow(AppMeteInfo gameMeteInfo, ParamInfo paramInfo,
                                         OnDownloadInstallListener listener) {
        super(gameMeteInfo, paramInfo, listener);
        appInfo = gameMeteInfo.getAppInfo();
        // Copying the list lets takeSubpackage remove entries without changing the list that
        // appInfo holds.
        ArrayList<SubpackageInfo> subpackageInfos = new ArrayList<>(appInfo.getSrpkInfos());
        // Base is taken before main.separate, and either comes back null when absent; the
        // sub-packages left in the list are not used here.
        SubpackageInfo baseInfo = takeSubpackage("base", subpackageInfos);
        SubpackageInfo separateInfo = takeSubpackage("main.separate", subpackageInfos);
        SubDownloadInstallConfig.Builder builder =
                new SubDownloadInstallConfig.Builder().setPackageName(appInfo.getPackageName())
                        .setGameVersionCode(appInfo.getAppVersionCode()).setGameVersionName(appInfo.getAppVersionName());
        // Any level of the setting chain may be null, so migration info is set only when the whole
        // chain is present.
        if (gameMeteInfo.getSetting() != null && gameMeteInfo.getSetting().getSetting() != null && gameMeteInfo.getSetting().getSetting()
                .getMigration() != null) {
            builder.setMigrationInfo(gameMeteInfo.getSetting().getSetting().getMigration());
        }
        // The config carries only base, separate and plugins; startDownloadInstall checks its
        // sub-package info before doing any work.
        config = builder.buildMainSubConfig(baseInfo, separateInfo, appInfo.getAppInfoPlugins());
    }

    /**
     * Removes the first sub-package with this name from the list and returns it, or null.
     */
    private static SubpackageInfo takeSubpackage(String subName, ArrayList<SubpackageInfo> subpackageInfos) {
        // The scan runs in order, so with duplicate names only the first match goes; for example,
        // [a, base, base] loses index 1 and becomes [a, base].
        for (int i = 0; i < subpackageInfos.size(); i++) {
            if (TextUtils.equals(subpackageInfos.get(i).getName(), subName)) {
                return subpackageInfos.remove(i);
            }
        }
        return null;
    }

    /**
     * 开始下载安装: the install rows and resources of the package are cleared first, so the base
     * package is installed fresh for this version.
     */
    @Override
    public final void startDownloadInstall() {
        // When base is missing, the listener gets downloadFail with size 0, and nothing is deleted
        // or started.
        if (config.getSubpackageInfo() == null) {
            if (!isCancelled() && listener != null) {
                listener.downloadFail(0L, "选择错误任务flow base包信息缺失");
            }
            return;
        }
        // Both deletions run on the calling thread and finish before the start request is sent.
        DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication())
                .getAppInstallStateTableDao().deleteByPackageName(appInfo.getPackageName());
        FileUtils.deleteFiles(GamePathUtils.getGameAppResourceDir(appInfo.getPackageName()));
        // Each start uses a new random key, so this flow's listener is registered under a key of
        // its own.
        SubDownloadInstallManager.getInstance().startSubDownloadInstall(config, paramInfo,
                UUID.randomUUID().toString(), new SubPackageDownloadInstallInterface());
    }

    @Override
    public final void cancelDownloadInstall() {
        // The shared task is cancelled first; super then sets the cancelled flag and calls
        // listener.cancel at most once.
        SubDownloadInstallManager.getInstance().subDownloadInstallCancel(config);
        super.cancelDownloadInstall();
    }

    /**
     * Size of the package being downloaded: the separate package when there is one, else base.
     */
    private long getDownloadPackageSize() {
        // The separate package wins whenever the config holds one; for example, a separate size of
        // 3000 with a base size of 500 reports 3000.
        SubpackageInfo info = config.getSeparatePackageInfo() != null ? config.getSeparatePackageInfo() : config.getSubpackageInfo();
        return info == null ? 0L : info.getSize();
    }

    /**
     * Relays each callback while the flow is not cancelled.
     */
    public class SubPackageDownloadInstallInterface extends SubDownloadInstallListenerAdapter {
        @Override
        public void downloadStart() throws RemoteException {
            // Every relay checks isCancelled first and accepts a null listener, so events that
            // arrive after cancelDownloadInstall are dropped.
            if (!isCancelled() && listener != null) {
                listener.downloadStart();
            }
        }

        @Override
        public void downloadProgressChange(long downloadedByteLength, long totalByteLength, float downloadPercent)
                throws RemoteException {
            if (!isCancelled() && listener != null) {
                listener.downloadProgressChange(downloadedByteLength, totalByteLength, downloadPercent);
            }
        }

        @Override
        public void downloadSuccess() throws RemoteException {
            if (!isCancelled() && listener != null) {
                // The size reported comes from the config, not from the byte counts in the
                // progress events.
                listener.downloadSuccess(getDownloadPackageSize());
            }
        }

        @Override
        public void downloadFail(String errorMsg) throws RemoteException {
            if (!isCancelled() && listener != null) {
                listener.downloadFail(getDownloadPackageSize(), errorMsg);
            }
        }

        @Override
        public void installStart() throws RemoteException {
            if (!isCancelled() && listener != null) {
                listener.installStart();
            }
        }

        @Override
        public void installSuccess() throws RemoteException {
            if (!isCancelled() && listener != null) {
                listener.installSuccess();
            }
        }

        @Override
        public void installFail(String errorMsg) throws RemoteException {
            if (!isCancelled() && listener != null) {
                listener.installFail(errorMsg);
            }
        }
    }
}
