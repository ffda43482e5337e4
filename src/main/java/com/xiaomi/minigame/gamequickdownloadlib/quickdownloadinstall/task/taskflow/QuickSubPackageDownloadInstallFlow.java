/*
 * Downloads and installs a game split into subpackages by passing a configuration to a
 * cross-process service and relaying its callbacks to the caller's listener. The constructor takes
 * the subpackages named base and main.separate out of a copy of the app's subpackage list. It
 * builds the configuration from them, the app's metadata, optional migration info and the app's
 * plugins. Start, resume, pause and cancel each look up the IPC service and pass that same
 * configuration. The inner adapter forwards every event to the listener unless the flow has been
 * cancelled.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task.taskflow;

import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.database.DownloadInstallDatabase;
import com.xiaomi.minigame.gamequickdownloadlib.bean.subdownloadinstall.QuickSubDownloadInstallConfig;
import com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall.IQuickSubDownloadInstallIPC;
import com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall.QuickSubDownloadInstallManager;
import com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall.listener.QuickSubDownloadInstallListenerAdapter;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;

import java.util.ArrayList;

public class QuickSubPackageDownloadInstallFlow extends QuickBaseDownloadInstallFlow {

    public final QuickSubDownloadInstallConfig config;

    public final AppInfo appInfo;


    public QuickSubPackageDownloadInstallFlow(AppMeteInfo appMeteInfo, ParamInfo paramInfo,
                                              DownloadInstallListener listener) {
        super(appMeteInfo, paramInfo, listener);
        this.appInfo = appMeteInfo.getAppInfo();

        // Works on a copy, so the removals done by takeSubpackage leave the app's own list
        // unchanged.
        ArrayList<SubpackageInfo> leftSubpackageInfo = new ArrayList<>();
        leftSubpackageInfo.addAll(appInfo.getSrpkInfos());

        // The two calls share the list: for [base, main.separate, x] the first returns base and
        // leaves [main.separate, x], and the second returns main.separate and leaves [x]. Either
        // result is null when no entry has that name.
        SubpackageInfo baseInfo = takeSubpackage("base", leftSubpackageInfo);
        SubpackageInfo mainInfo = takeSubpackage("main.separate", leftSubpackageInfo);

        QuickSubDownloadInstallConfig.Builder builder = new QuickSubDownloadInstallConfig.Builder()
                .setPackageName(appInfo.getPackageName())
                .setAppName(appInfo.getAppName())
                .setAppIconUrl(appInfo.getIcon())
                .setGameVersionCode(appInfo.getAppVersionCode())
                .setGameVersionName(appInfo.getAppVersionName());

        // Migration info is set only when the setting, its nested setting and the migration value
        // are all present; otherwise the builder gets none.
        if (appMeteInfo.getSetting() != null && appMeteInfo.getSetting().getSetting() != null &&
         appMeteInfo.getSetting().getSetting().getMigration() != null) {
            builder.setMigrationInfo(appMeteInfo.getSetting().getSetting().getMigration());
        }

        // baseInfo or mainInfo may be null here when the app lists no subpackage with that name.
        this.config = builder.buildMainSubConfig(
                baseInfo,
                mainInfo,
                appInfo.getAppInfoPlugins());
    }

    // Removes the first subpackage with the given name from the list and returns it, or null if absent.
    public static SubpackageInfo takeSubpackage(String subName, ArrayList<SubpackageInfo> allSubPackages) {
        SubpackageInfo outInfo = null;
        int index = -1;
        for (int i = 0; i < allSubPackages.size(); i++) {
            SubpackageInfo info = allSubPackages.get(i);
            // Only the first match is taken, so with duplicate names any later entry stays in the
            // list. TextUtils.equals also treats two nulls as equal, so a null subName matches an
            // entry whose name is null.
            if (TextUtils.equals(info.getName(), subName)) {
                index = i;
                outInfo = info;
                break;
            }
        }
        // Removal happens after the loop, so the list is not changed while it is being scanned.
        if (index >= 0) {
            allSubPackages.remove(index);
        }
        return outInfo;
    }

    @Override
    public final void startDownloadInstall(QuickGameDownloadRecordTable downloadRecordTable) {
        // A null record means a fresh start, so this package's install-state rows and its resource
        // directory are deleted and nothing from an earlier attempt is reused. With a record, both
        // are left as they are.
        if (downloadRecordTable == null) {
            DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication())
                    .getAppInstallStateTableDao().deleteByPackageName(appInfo.getPackageName());
            FileUtils.deleteFiles(GamePathUtils.getGameAppResourceDir(appInfo.getPackageName()));
        }
        // Without subpackage info in the configuration, nothing is started and the listener gets a
        // fixed download-failure message instead, unless the flow was already cancelled.
        if (config.getSubpackageInfo() != null) {
            // The manager instance is fetched and discarded before each IPC lookup. The service
            // receives the config, the parameters, the record, the current time in milliseconds as
            // a decimal string, and a new callback adapter.
            QuickSubDownloadInstallManager.getInstance();
            ((IQuickSubDownloadInstallIPC) IPCSingletonManager.getInstance().get(IQuickSubDownloadInstallIPC.class))
                    .startSubDownloadInstall(config, paramInfo, downloadRecordTable,
                            (System.currentTimeMillis() + ""), new SubPackageDownloadInstallInterface());
        } else {
            if (isCancelled()) {
                return;
            }
            listener.downloadFail("选择错误任务flow base包信息缺失");
        }
    }


    @Override
    public final void resume() {
        // Resume, pause and cancel all pass the same config object that start used.
        QuickSubDownloadInstallManager.getInstance();
        ((IQuickSubDownloadInstallIPC) IPCSingletonManager.getInstance().get(IQuickSubDownloadInstallIPC.class))
                .resumeSubDownload(config);
    }

    @Override
    public final void pause() {
        QuickSubDownloadInstallManager.getInstance();
        ((IQuickSubDownloadInstallIPC) IPCSingletonManager.getInstance().get(IQuickSubDownloadInstallIPC.class))
                .pauseSubDownload(config);
    }

    @Override
    public final void cancel3() {
        // The flag is set before the service is told to cancel. Any callback the service sends
        // afterwards, its own cancel event included, is therefore dropped by the adapter and never
        // reaches the listener.
        super.cancel3();
        QuickSubDownloadInstallManager.getInstance();
        ((IQuickSubDownloadInstallIPC) IPCSingletonManager.getInstance().get(IQuickSubDownloadInstallIPC.class))
                .cancelSubDownloadInstall(config);
    }

    /**
     * Non-static, so every callback can read the enclosing flow's cancellation state and listener.
     * Each method returns early when the flow is cancelled and otherwise passes its arguments
     * straight through in the order received.
     */
    public class SubPackageDownloadInstallInterface extends QuickSubDownloadInstallListenerAdapter {
        @Override
        public void downloadPending(long allDownloadByte) throws RemoteException {
            if (isCancelled()) {
                return;
            }
            listener.downloadPending(allDownloadByte);
        }

        @Override
        public void downloadProcess(long downloadId, long currentByteLength, long totalByteLength,
                                    float progress, long currentSpeed) throws RemoteException {
            if (isCancelled()) {
                return;
            }
            listener.downloadProcess(downloadId, currentByteLength, totalByteLength, progress, currentSpeed);
        }

        @Override
        public void downloadPaused(int code, long downloadId, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {
            if (isCancelled()) {
                return;
            }
            listener.downloadPaused(code, downloadId, currentByteLength, totalByteLength, progress, currentSpeed);
        }

        @Override
        public void downloadFail(String reason) throws RemoteException {
            if (isCancelled()) {
                return;
            }
            listener.downloadFail(reason);
        }

        @Override
        public void installRunning() throws RemoteException {
            if (isCancelled()) {
                return;
            }
            listener.installRunning();
        }

        @Override
        public void installSuccess() throws RemoteException {
            if (isCancelled()) {
                return;
            }
            listener.installSuccess();
        }

        @Override
        public void installFail(String fail) throws RemoteException {
            if (isCancelled()) {
                return;
            }
            listener.installFail(fail);
        }

        @Override
        public void cancel() throws RemoteException {
            if (isCancelled()) {
                return;
            }
            listener.cancel();
        }
    }
}
