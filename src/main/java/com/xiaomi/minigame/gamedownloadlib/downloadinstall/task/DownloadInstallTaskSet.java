package com.xiaomi.minigame.gamedownloadlib.downloadinstall.task;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamedownloadlib.IDownloadInstallInterface;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.event.UninstallFinishEvent;
import com.xiaomi.minigame.gamedownloadlib.database.DownloadInstallDatabase;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;

/**
 * Keeps one DownloadInstallTask per package. A task that is still in progress is joined by later
 * requests; an idle or ended one is replaced by a fresh task, so a new request always runs from
 * the start. Ended tasks stay in the map, where getDownloadInstallResult reads their state.
 */
public class DownloadInstallTaskSet {
    private static final String TAG = "DownloadInstallTaskSet";

    /**
     * Package name to task, guarded by this set's monitor.
     */
    public final HashMap taskMap = new HashMap();

    public final void startDownloadInstall(String packageName, ParamInfo paramInfo, String key,
                                           IDownloadInstallInterface listener) {
        DownloadInstallTask task;
        synchronized (this) {
            task = (DownloadInstallTask) taskMap.get(packageName);
            if (task != null && task.isInProgress()) {
                task.registerListener(key, listener);
                return;
            }
            task = new DownloadInstallTask(packageName, paramInfo);
            taskMap.put(packageName, task);
            task.registerListener(key, listener);
        }
        LogUtils.i(TAG, packageName + "  应用信息获取开始");
        DownloadInstallTask.reportEvent(task.paramInfo, "start_download_stage", null, null, -1, -1);
        task.notifyListeners(false, new InfoSyncStartCallback(task));
        Executors.appDownloadInstall().execute(new AppInfoFetchRunnable(task));
    }

    /**
     * Cancels a running task of the package, removes its files (resources, downloaded archives and
     * game data) and install rows, and posts UninstallFinishEvent.
     */
    public final void uninstall(String packageName) {
        DownloadInstallTask task;
        synchronized (this) {
            task = (DownloadInstallTask) taskMap.remove(packageName);
        }
        if (task != null && task.flow != null && task.isInProgress()) {
            task.flow.cancelDownloadInstall();
        }
        DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication())
                .getAppInstallStateTableDao().deleteByPackageName(packageName);
        FileUtils.deleteFiles(GamePathUtils.getGameAppResourceDir(packageName));
        FileUtils.deleteFiles(GamePathUtils.getGameDataDir(packageName));
        File[] archives = GamePathUtils.getGameFileArchiveDir().listFiles();
        if (archives != null) {
            for (File archive : archives) {
                if (archive.getName().startsWith(packageName + "_")) {
                    FileUtils.deleteFiles(archive);
                }
            }
        }
        LogUtils.i(TAG, packageName + "  卸载完成");
        EventBus.getDefault().post(new UninstallFinishEvent(packageName));
    }
}
