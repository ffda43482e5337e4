/*
 * Keeps one download-and-install task per game package and sub-package, so repeated start requests
 * share a single task and only add listeners. startDownloadInstall looks up or creates the task
 * under the set's monitor and registers the caller's listener. Only for a newly created task does
 * it report a start event, begin the download and hand the task to the sub-download executor. Each
 * new task also gets an internal listener that drops the map entry when the task is cancelled,
 * fails or finishes installing, so a later request creates a fresh task.
 */
package com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.task;

import android.os.RemoteException;
import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.subdownloadinstall.SubDownloadInstallConfig;
import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.ISubDownloadInstallInterface;
import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.listener.SubDownloadInstallListenerAdapter;

import java.util.HashMap;
import java.util.UUID;

public class SubDownloadInstallTaskSet {

    /**
     * Raw map from the getTaskKey string to its SubDownloadInstallTask. HashMap has no locking of
     * its own, so every access in this file holds the set's monitor.
     */
    public final HashMap tasks = new HashMap();

    /**
     * Joins the package name and sub-package name with an underscore, for example "com.demo.game"
     * and "level2" give "com.demo.game_level2". A null config yields a null key.
     */
    public static String getTaskKey(SubDownloadInstallConfig subDownloadInstallConfig) {
        if (subDownloadInstallConfig == null) {
            return null;
        }

        return subDownloadInstallConfig.getPackageName() + "_" + subDownloadInstallConfig.getSubpackageInfo().getName();
    }

    /**
     * Only the first request for a key starts work. Later requests for the same key, while its
     * entry is still in the map, just attach their listener under interfaceKey to the existing
     * task. A null config is ignored.
     */
    public final void startDownloadInstall(SubDownloadInstallConfig subDownloadInstallConfig, ParamInfo paramInfo, String interfaceKey, ISubDownloadInstallInterface iSubInstallInterface) {
        if (subDownloadInstallConfig == null) {
            return;
        }
        boolean isNewTask = false;
        SubDownloadInstallTask subDownloadInstallTask;
        synchronized (this) {
            String taskKey = getTaskKey(subDownloadInstallConfig);
            subDownloadInstallTask = (SubDownloadInstallTask) tasks.get(taskKey);
            if (subDownloadInstallTask == null) {
                isNewTask = true;
                subDownloadInstallTask = new SubDownloadInstallTask(subDownloadInstallConfig, paramInfo);
                tasks.put(taskKey, subDownloadInstallTask);
                // The cleanup listener is registered before the caller's, under a random UUID plus
                // the current time, so its key is unlikely to clash with a caller's interfaceKey.
                subDownloadInstallTask.registerListener(UUID.randomUUID().toString() + System.currentTimeMillis(), new MSubDownloadInstallInterface(taskKey));
            }

            // Registration happens inside the same monitor the cleanup listener takes to remove
            // entries, so removal cannot slip in between the lookup and this registration.
            subDownloadInstallTask.registerListener(interfaceKey, iSubInstallInterface);
        }

        // Runs after the set's monitor is released, so other keys can be looked up while this task
        // starts.
        if (isNewTask) {
            // 已安装成功或正在运行时不再启动
            synchronized (subDownloadInstallTask) {
                // Checked under the task's own monitor: a task that is already installed or
                // already running is left alone.
                if (subDownloadInstallTask.state == SubDownloadInstallState.INSTALL_SUCCESS || subDownloadInstallTask.isRunning()) {
                    return;
                }
            }
            if (!subDownloadInstallTask.isRunning() && subDownloadInstallTask.state != SubDownloadInstallState.INSTALL_SUCCESS) {
                // An existing traceId is kept rather than replaced.
                if (subDownloadInstallTask.traceId == null) {
                    subDownloadInstallTask.traceId = CommonHelpers.k(new StringBuilder());
                }
                String reportSource = subDownloadInstallTask.getReportSource();
                String traceId = subDownloadInstallTask.traceId;
                String packageName = subDownloadInstallTask.gameInfo.getPackageName();
                SubDownloadInstallTask.reportEvent("resource_start_download", reportSource, traceId, subDownloadInstallTask.gameInfo.getGameVersionCode(), null,
                        packageName, subDownloadInstallTask.gameInfo.getGameVersionName(), subDownloadInstallTask.getReportExtra());
                LogUtils.i("SubDownloadInstallTask", subDownloadInstallTask.gameInfo.getPackageName() + "_"
                        + (subDownloadInstallTask.config.getSubpackageInfo() == null ? "" : subDownloadInstallTask.config.getSubpackageInfo().getName())
                        + "  \u5206\u5305\u5f00\u59cb\u4e0b\u8f7d");
                subDownloadInstallTask.startDownload(false, new SubDownloadInstallTask.DownloadStartCallback(subDownloadInstallTask));
            }
            // The install runnable is handed to the appSubDownloadInstall executor after the start
            // step.
            Executors.appSubDownloadInstall().execute(new SubDownloadInstallTask.DownloadInstallRunnable(subDownloadInstallTask));
        }
    }

    /**
     * Cleanup listener added once to each new task. It removes the task's entry on cancel,
     * download failure, install success or install failure, and keeps the adapter's no-ops for the
     * other events. It locks the outer set, the same monitor startDownloadInstall uses.
     */
    public class MSubDownloadInstallInterface extends SubDownloadInstallListenerAdapter {
        /**
         * Captured when the task is created, so removal targets the key the task was stored under.
         */
        private String taskKey;

        public MSubDownloadInstallInterface(String taskKey) {
            this.taskKey = taskKey;
        }

        @Override
        public void cancel() throws RemoteException {
            synchronized (SubDownloadInstallTaskSet.this) {
                tasks.remove(taskKey);
            }
        }

        @Override
        public void downloadFail(String errorMsg) throws RemoteException {
            synchronized (SubDownloadInstallTaskSet.this) {
                tasks.remove(taskKey);
            }
        }

        @Override
        public void installSuccess() throws RemoteException {
            synchronized (SubDownloadInstallTaskSet.this) {
                tasks.remove(taskKey);
            }
        }

        @Override
        public void installFail(String errorMsg) throws RemoteException {
            synchronized (SubDownloadInstallTaskSet.this) {
                tasks.remove(taskKey);
            }
        }
    }
}
