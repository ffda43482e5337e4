/*
 * Downloads and installs a game as one whole package through the same cross-process subpackage
 * service used for split games. The constructor builds a configuration from the app's metadata,
 * optional migration info, and the app's single download URL and size. Start, resume, pause and
 * cancel each look up the IPC service and pass that configuration. The inner adapter relays the
 * service's callbacks to the caller's listener unless the flow has been cancelled.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task.taskflow;

import android.os.RemoteException;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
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

public class QuickWholePackageDownloadInstallFlow extends QuickBaseDownloadInstallFlow {

    public final QuickSubDownloadInstallConfig config;

    public final AppInfo appInfo;


    public QuickWholePackageDownloadInstallFlow(AppMeteInfo appMeteInfo, ParamInfo paramInfo,
                                                DownloadInstallListener listener) {
        super(appMeteInfo, paramInfo, listener);
        this.appInfo = appMeteInfo.getAppInfo();
        QuickSubDownloadInstallConfig.Builder builder = new QuickSubDownloadInstallConfig.Builder()
                .setPackageName(appInfo.getPackageName())
                .setAppName(appInfo.getAppName())
                .setAppIconUrl(appInfo.getIcon())
                .setGameVersionCode(appInfo.getAppVersionCode())
                .setGameVersionName(appInfo.getAppVersionName());

        // Migration info is added only when the setting chain down to the migration value is
        // non-null.
        if (appMeteInfo.getSetting() != null && appMeteInfo.getSetting().getSetting() != null &&
         appMeteInfo.getSetting().getSetting().getMigration() != null) {
            builder.setMigrationInfo(appMeteInfo.getSetting().getSetting().getMigration());
        }

        // Unlike the subpackage flow there is no subpackage selection here; the whole package is
        // described only by its URL and size.
        this.config = builder.buildWholeConfig(appInfo.getDownloadUrl(), appInfo.getSize());
    }


    @Override
    public final void startDownloadInstall(QuickGameDownloadRecordTable downloadRecordTable) {
        // A null record starts from scratch by deleting this package's install-state rows and
        // resource directory; a non-null record leaves both in place.
        if (downloadRecordTable == null) {
            DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication())
                    .getAppInstallStateTableDao().deleteByPackageName(appInfo.getPackageName());
            FileUtils.deleteFiles(GamePathUtils.getGameAppResourceDir(appInfo.getPackageName()));
        }
        // The configuration is not checked before starting, so this method always hands the task
        // to the service. The manager instance is fetched and discarded before the IPC lookup, and
        // the current time in milliseconds is passed as a decimal string along with a new callback
        // adapter.
        QuickSubDownloadInstallManager.getInstance();
        ((IQuickSubDownloadInstallIPC) IPCSingletonManager.getInstance().get(IQuickSubDownloadInstallIPC.class))
                .startSubDownloadInstall(config, paramInfo, downloadRecordTable,
                        (System.currentTimeMillis() + ""), new WholePackageDownloadInstallInterface());

    }


    @Override
    public final void resume() {
        // Resume and pause both pass the same config object that start used.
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
        // Setting the flag first means that callbacks arriving during or after the service's
        // cancel, its cancel event included, are dropped rather than reaching the listener.
        super.cancel3();
        QuickSubDownloadInstallManager.getInstance();
        ((IQuickSubDownloadInstallIPC) IPCSingletonManager.getInstance().get(IQuickSubDownloadInstallIPC.class))
                .cancelSubDownloadInstall(config);
    }

    /**
     * Every method does nothing once the enclosing flow is cancelled; otherwise it forwards its
     * arguments to the listener unchanged and in order.
     */
    public class WholePackageDownloadInstallInterface extends QuickSubDownloadInstallListenerAdapter {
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
            // Because cancel3 sets the flag before it asks the service to cancel, this forward
            // happens only for a cancel event that the service sends while this flow's flag is
            // still clear.
            if (isCancelled()) {
                return;
            }
            listener.cancel();
        }
    }
}
