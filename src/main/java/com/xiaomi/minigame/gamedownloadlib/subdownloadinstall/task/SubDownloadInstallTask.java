/*
 * Runs one sub-package job as a small state machine that several listeners share.
 * DownloadStartCallback moves the task from IDLE to DOWNLOAD_RUNNING. Once DownloadInstallRunnable
 * calls downloadInstall, the task goes on to INSTALL_RUNNING and INSTALL_SUCCESS, or ends in
 * DOWNLOAD_FAILURE or INSTALL_FAILURE, while cancel sends a running task back to IDLE. Each change
 * passes through notifyListeners, which applies it under the task's monitor and then calls the
 * registered listeners outside it. End events also drop the listeners, and each download and unzip
 * stage is reported as a "download" event.
 */
package com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.task;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamebaselib.datareport.DataReportManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.downloadfile.DownloadFileConfig;
import com.xiaomi.minigame.gamedownloadlib.bean.subdownloadinstall.SubDownloadInstallConfig;
import com.xiaomi.minigame.gamedownloadlib.bean.subinstall.SubInstallConfig;
import com.xiaomi.minigame.gamedownloadlib.downloadfile.DownloadFileManager;
import com.xiaomi.minigame.gamedownloadlib.downloadfile.listener.DownloadFileListenerAdapter;
import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.ISubDownloadInstallInterface;
import com.xiaomi.minigame.gamedownloadlib.subinstall.SubInstallManager;
import com.xiaomi.minigame.gamedownloadlib.subinstall.listener.SubInstallListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Downloads one sub-package (the whole package, base with its separate package, or another
 * sub-package) through DownloadFileManager and installs it through SubInstallManager. The state
 * and every event are mirrored to the listeners registered under caller keys.
 */
public class SubDownloadInstallTask {
    private static final String TAG = "SubDownloadInstallTask";

    public final SubDownloadInstallConfig config;
    /**
     * The game the sub-package belongs to: package, version code and version name. It is the
     * config itself.
     */
    public final SubDownloadInstallConfig gameInfo;
    public final ParamInfo paramInfo;
    public final DownloadFileConfig downloadFileConfig;
    public final SubInstallConfig subInstallConfig;
    /**
     * Maps caller keys to listeners; it is changed only under the task's monitor and copied before
     * any dispatch.
     */
    public final HashMap<String, ISubDownloadInstallInterface> listeners = new HashMap<>();
    /**
     * Holds one death recipient for each key whose listener has a live remote binder, removed
     * together with the listener so the link is undone.
     */
    private final HashMap<String, IBinder.DeathRecipient> deathRecipients = new HashMap<>();
    /**
     * Changes are made under the monitor; volatile lets the unlocked reads in registerListener see
     * current values.
     */
    public volatile SubDownloadInstallState state = SubDownloadInstallState.IDLE;
    public volatile String errorMsg;
    /**
     * These counters are volatile because registerListener replays them outside the lock.
     */
    public volatile long currentByteLength;
    public volatile long totalByteLength;
    /**
     * Percent downloaded (0 to 100), as the game's __onprogress reports it.
     */
    public volatile float progress;
    /**
     * One id shared by every report of this task; set when the download starts.
     */
    public volatile String traceId;

    /**
     * stateChange runs once under the task lock, then dispatch once per listener outside it.
     */
    public interface ForEachSubDownloadInstallListenerCallback {
        void stateChange();

        void dispatch(ISubDownloadInstallInterface listener) throws RemoteException;
    }

    public SubDownloadInstallTask(SubDownloadInstallConfig config, ParamInfo paramInfo) {
        this.config = config;
        this.gameInfo = config;
        // A null paramInfo becomes an empty ParamInfo, so getReportSource needs no null check.
        this.paramInfo = paramInfo != null ? paramInfo : new ParamInfo();
        // Chooses what is fetched: a MAIN_SUB_PACKAGE with a separate package and valid plugins
        // downloads the separate package, and every other case downloads the config's own
        // sub-package.
        SubpackageInfo downloadInfo = isSeparate() ? config.getSeparatePackageInfo() : config.getSubpackageInfo();
        DownloadFileConfig.Builder builder = new DownloadFileConfig.Builder(downloadInfo.getSrc()).setFileMd5(downloadInfo.getMd5());
        // WHOLE_PACKAGE saves by package name and version code; the other types also pass the
        // downloaded package's name.
        if (config.getType() == SubDownloadInstallConfig.Type.WHOLE_PACKAGE) {
            downloadFileConfig = builder.buildGameWholePackageConfig(config.getPackageName(), config.getGameVersionCode());
        } else {
            downloadFileConfig = builder.buildGameSubPackageConfig(config.getPackageName(), config.getGameVersionCode(), downloadInfo.getName());
        }
        // The archive path is the download's save path, so the installer reads the file that the
        // download wrote.
        SubInstallConfig.Builder installBuilder = new SubInstallConfig.Builder()
                .setPackageName(config.getPackageName())
                .setGameVersionCode(config.getGameVersionCode())
                .setGameVersionName(config.getGameVersionName())
                .setSubpackageInfo(downloadInfo)
                .setAppInfoPlugins(config.getAppInfoPlugins())
                .setMigrationInfo(config.getMigrationInfo())
                .setArchiveFilePath(downloadFileConfig.getSaveFilePath());
        // Separate is checked first, so a separate main package gets the separate install config;
        // WHOLE_PACKAGE gets the whole config, and any other type gets the common one.
        if (isSeparate()) {
            subInstallConfig = installBuilder.buildSeparateConfig();
        } else if (config.getType() == SubDownloadInstallConfig.Type.WHOLE_PACKAGE) {
            subInstallConfig = installBuilder.buildWholeConfig();
        } else {
            subInstallConfig = installBuilder.buildCommonConfig();
        }
    }

    /**
     * The main sub-package downloads its engine-separated package instead when it has one and the
     * engine plugins are given.
     */
    public final boolean isSeparate() {
        // For example, a MAIN_SUB_PACKAGE with separate info but null plugins gives false, so its
        // own sub-package is downloaded instead.
        return config.getType() == SubDownloadInstallConfig.Type.MAIN_SUB_PACKAGE
                && config.getSeparatePackageInfo() != null
                && config.getAppInfoPlugins() != null
                && config.getAppInfoPlugins().isValid();
    }

    public final synchronized boolean isRunning() {
        // Only these two states count as running; IDLE and the three end states do not.
        return state == SubDownloadInstallState.DOWNLOAD_RUNNING || state == SubDownloadInstallState.INSTALL_RUNNING;
    }

    public final String getReportSource() {
        return paramInfo.getLaunchSource();
    }

    /**
     * {"sub_name": ...} of the sub-package, or "" when it cannot be built.
     */
    public final String getReportExtra() {
        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt skips a null value, so a missing sub-package info gives "{}".
            jsonObject.putOpt("sub_name", config.getSubpackageInfo() == null ? null : config.getSubpackageInfo().getName());
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reports one stage of a sub-package download as event "download"; result is left out when
     * null.
     */
    public static void reportEvent(String stage, String source, String traceId, int versionCode, String result,
                                   String packageName, String versionName, String extra) {
        Map<String, Object> params = new HashMap<>();
        params.put("stage", stage);
        params.put("launch_source", source);
        params.put("download_session_id", traceId);
        params.put("tenant_pkg_name", packageName);
        params.put("tenant_ver_code", versionCode);
        params.put("tenant_ver_name", versionName);
        params.put("object_content", extra);
        // A null result leaves the key out entirely; failures send "failed_" plus the error, so
        // the error "x" becomes "failed_x".
        if (result != null) {
            params.put("result", result);
        }
        DataReportManager.getInstance().reportEvent(null, "download", params);
    }

    private void report(String stage, String result) {
        reportEvent(stage, getReportSource(), traceId, gameInfo.getGameVersionCode(), result,
                gameInfo.getPackageName(), gameInfo.getGameVersionName(), getReportExtra());
    }

    private String logName() {
        // Package "p" with sub-package "base" gives "p_base", and without sub-package info it
        // gives "p_".
        return gameInfo.getPackageName() + "_" + (config.getSubpackageInfo() == null ? "" : config.getSubpackageInfo().getName());
    }

    /**
     * Starts the download stage: the callback moves the state and tells the listeners; with
     * needUnregister each listener told is dropped afterwards.
     */
    public final void startDownload(boolean needUnregister, ForEachSubDownloadInstallListenerCallback callback) {
        // Goes straight to notifyListeners; the callback passed in decides the new state and the
        // event sent.
        notifyListeners(needUnregister, callback);
    }

    public final void notifyListeners(boolean needUnregister, ForEachSubDownloadInstallListenerCallback callback) {
        HashMap<String, ISubDownloadInstallInterface> copy;
        ArrayList<String> removeKeys = new ArrayList<>();
        synchronized (this) {
            // The state change and the listener snapshot happen in one locked step, so the
            // snapshot holds exactly the listeners present at the change.
            callback.stateChange();
            copy = new HashMap<>(listeners);
        }
        // Calls run outside the lock, so a slow or remote listener does not block other threads
        // that wait on the task.
        for (Map.Entry<String, ISubDownloadInstallInterface> entry : copy.entrySet()) {
            try {
                callback.dispatch(entry.getValue());
                if (needUnregister) {
                    removeKeys.add(entry.getKey());
                }
            } catch (RemoteException e) {
                // A listener whose call throws RemoteException is dropped whether or not
                // needUnregister is set.
                removeKeys.add(entry.getKey());
            }
        }
        // Listeners registered while the dispatch ran are not in removeKeys and stay registered.
        if (!removeKeys.isEmpty()) {
            synchronized (this) {
                for (String key : removeKeys) {
                    removeListenerLocked(key);
                }
            }
        }
    }

    /**
     * Replays the current state to the listener, then keeps it while the task is idle or running.
     * An empty key gets the replay only.
     */
    public final void registerListener(final String key, final ISubDownloadInstallInterface listener) {
        if (listener == null) {
            return;
        }
        SubDownloadInstallState tempState;
        String tempErrorMsg;
        synchronized (this) {
            // The state and message are snapshotted together so the replay matches one moment;
            // IDLE replays nothing.
            tempState = state;
            tempErrorMsg = errorMsg;
        }
        try {
            // For example, DOWNLOAD_RUNNING at 40 percent replays downloadStart and then a
            // progress of 40 with the stored byte counts.
            if (tempState == SubDownloadInstallState.DOWNLOAD_RUNNING) {
                listener.downloadStart();
                listener.downloadProgressChange(currentByteLength, totalByteLength, progress);
            } else if (tempState == SubDownloadInstallState.DOWNLOAD_FAILURE) {
                listener.downloadFail(tempErrorMsg);
            } else if (tempState == SubDownloadInstallState.INSTALL_RUNNING) {
                listener.installStart();
            } else if (tempState == SubDownloadInstallState.INSTALL_SUCCESS) {
                listener.installSuccess();
            } else if (tempState == SubDownloadInstallState.INSTALL_FAILURE) {
                listener.installFail(tempErrorMsg);
            }
        } catch (RemoteException e) {
            // A listener whose replay fails is not registered at all.
            return;
        }
        synchronized (this) {
            // The state is checked again under the lock because it may have moved since the
            // replay; after an end state the replay already delivered the final event, so the
            // listener is not kept.
            if ((state != SubDownloadInstallState.IDLE && !isRunning()) || TextUtils.isEmpty(key)) {
                return;
            }
            // Registering a key again replaces the old listener and first undoes its death link.
            removeListenerLocked(key);
            listeners.put(key, listener);
            final IBinder binder = listener.asBinder();
            // A local listener with no binder is kept, but without a death link.
            if (binder == null) {
                return;
            }
            // A binder that is already dead is taken out again instead of being linked.
            if (!binder.isBinderAlive()) {
                listeners.remove(key);
                return;
            }
            try {
                IBinder.DeathRecipient recipient = new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        // Drops the key when the listener's process dies, so later dispatches stop
                        // calling it.
                        unregisterListener(key);
                        binder.unlinkToDeath(this, 0);
                    }
                };
                binder.linkToDeath(recipient, 0);
                deathRecipients.put(key, recipient);
            } catch (RemoteException e) {
                // If linking fails, the listener stays registered without a death link.
                e.printStackTrace();
            }
        }
    }

    public final synchronized void unregisterListener(String key) {
        removeListenerLocked(key);
    }

    /**
     * Callers hold the monitor; a key that is not present changes nothing.
     */
    private void removeListenerLocked(String key) {
        ISubDownloadInstallInterface old = listeners.remove(key);
        IBinder.DeathRecipient recipient = deathRecipients.remove(key);
        if (old != null && recipient != null && old.asBinder() != null) {
            old.asBinder().unlinkToDeath(recipient, 0);
        }
    }

    /**
     * Run by DownloadInstallRunnable once the start has been announced: a sub-package already
     * installed at this version ends at once; otherwise its file is downloaded.
     */
    public final void downloadInstall() {
        // Only a task whose start was announced goes on; a task cancelled back to IDLE before the
        // runnable ran stops here.
        if (!isRunning()) {
            return;
        }
        SubpackageInfo installInfo = subInstallConfig.getSubpackageInfo();
        // WHOLE_PACKAGE always downloads. Other types end at once when checkSubInstall reports the
        // sub-package installed at this version, going from DOWNLOAD_RUNNING to INSTALL_SUCCESS
        // with no download report.
        if (config.getType() != SubDownloadInstallConfig.Type.WHOLE_PACKAGE
                && SubInstallManager.getInstance().checkSubInstall(gameInfo.getPackageName(), installInfo, gameInfo.getGameVersionCode())) {
            LogUtils.i(TAG, logName() + "  分包已安装");
            onInstallSuccess();
            return;
        }
        // Each download gets its own random listener key.
        DownloadFileManager.getInstance().startDownloadFile(downloadFileConfig, UUID.randomUUID().toString(), new DownloadFileListenerAdapter() {
            @Override
            public void downloadProgress(String saveFilePath, final long current, final long total) {
                synchronized (SubDownloadInstallTask.this) {
                    // Progress that arrives after the download ended or was cancelled is ignored.
                    if (state != SubDownloadInstallState.DOWNLOAD_RUNNING) {
                        return;
                    }
                }
                // For example, a total of -1 with a sub-package size of 2048 and a current of 512
                // uses 2048 and gives 25 percent; when both are unknown the percent stays 0.
                final long totalLength = total > 0 ? total : (installInfo == null ? 0 : installInfo.getSize());
                // The cap holds the percent at 100 when current exceeds the fallback size.
                final float percent = totalLength > 0 ? Math.min(100f, current * 100f / totalLength) : 0f;
                notifyListeners(false, new ForEachSubDownloadInstallListenerCallback() {
                    @Override
                    public void stateChange() {
                        currentByteLength = current;
                        totalByteLength = totalLength;
                        progress = percent;
                    }

                    @Override
                    public void dispatch(ISubDownloadInstallInterface listener) throws RemoteException {
                        listener.downloadProgressChange(current, totalLength, percent);
                    }
                });
            }

            @Override
            public void downloadSuccess(String saveFilePath) {
                onDownloadSuccess();
            }

            @Override
            public void downloadFail(String saveFilePath, String error) {
                onDownloadFail(error);
            }

            @Override
            public void downloadCancel(String saveFilePath) {
                // A cancel from the downloader runs the task's own cancel, which notifies and
                // drops the listeners.
                cancel();
            }
        });
    }

    private void onDownloadSuccess() {
        synchronized (this) {
            // Switching the state first makes a repeated success, or a failure that arrives late,
            // return early because neither finds DOWNLOAD_RUNNING.
            if (state != SubDownloadInstallState.DOWNLOAD_RUNNING) {
                return;
            }
            state = SubDownloadInstallState.INSTALL_RUNNING;
        }
        report("resource_download_finished", "succeed");
        LogUtils.i(TAG, logName() + "  分包下载完成");
        notifyListeners(false, new ForEachSubDownloadInstallListenerCallback() {
            @Override
            public void stateChange() {
                state = SubDownloadInstallState.INSTALL_RUNNING;
                errorMsg = null;
                // Progress is pinned at 100 once the file is complete.
                progress = 100f;
            }

            @Override
            public void dispatch(ISubDownloadInstallInterface listener) throws RemoteException {
                listener.downloadSuccess();
            }
        });
        // The install starts only after listeners have heard downloadSuccess, and its callbacks
        // lead to the install events below.
        SubInstallManager.getInstance().startSubInstall(subInstallConfig, paramInfo, UUID.randomUUID().toString(), new SubInstallListenerAdapter() {
            @Override
            public void installStart() {
                notifyListeners(false, new ForEachSubDownloadInstallListenerCallback() {
                    @Override
                    public void stateChange() {
                        // The state is already INSTALL_RUNNING from onDownloadSuccess; setting it
                        // again leaves it unchanged.
                        state = SubDownloadInstallState.INSTALL_RUNNING;
                    }

                    @Override
                    public void dispatch(ISubDownloadInstallInterface listener) throws RemoteException {
                        listener.installStart();
                    }
                });
            }

            @Override
            public void installSuccess() {
                onInstallSuccess();
            }

            @Override
            public void installFail(String error) {
                onInstallFail(error);
            }

            @Override
            public void cancel() {
                // An install cancel reaches the same cancel path as a download cancel.
                SubDownloadInstallTask.this.cancel();
            }
        });
    }

    private void onDownloadFail(final String error) {
        synchronized (this) {
            // A failure counts only while downloading; one that arrives after success or cancel is
            // dropped.
            if (state != SubDownloadInstallState.DOWNLOAD_RUNNING) {
                return;
            }
        }
        report("resource_download_finished", "failed_" + error);
        LogUtils.e(TAG, logName() + "  分包下载失败 error=" + error);
        // Passing true drops each listener after this final event.
        notifyListeners(true, new ForEachSubDownloadInstallListenerCallback() {
            @Override
            public void stateChange() {
                state = SubDownloadInstallState.DOWNLOAD_FAILURE;
                errorMsg = error;
            }

            @Override
            public void dispatch(ISubDownloadInstallInterface listener) throws RemoteException {
                listener.downloadFail(error);
            }
        });
    }

    private void onInstallSuccess() {
        synchronized (this) {
            // Either running state is accepted, because downloadInstall also calls this for an
            // already installed sub-package while the task is still DOWNLOAD_RUNNING.
            if (!isRunning()) {
                return;
            }
        }
        report("unzip_finished", "succeed");
        LogUtils.i(TAG, logName() + "  分包安装成功");
        notifyListeners(true, new ForEachSubDownloadInstallListenerCallback() {
            @Override
            public void stateChange() {
                state = SubDownloadInstallState.INSTALL_SUCCESS;
                errorMsg = null;
            }

            @Override
            public void dispatch(ISubDownloadInstallInterface listener) throws RemoteException {
                listener.installSuccess();
            }
        });
    }

    private void onInstallFail(final String error) {
        synchronized (this) {
            // Only a running install can fail; a late failure after cancel is dropped.
            if (state != SubDownloadInstallState.INSTALL_RUNNING) {
                return;
            }
        }
        report("unzip_finished", "failed_" + error);
        LogUtils.e(TAG, logName() + "  分包安装失败 error=" + error);
        notifyListeners(true, new ForEachSubDownloadInstallListenerCallback() {
            @Override
            public void stateChange() {
                state = SubDownloadInstallState.INSTALL_FAILURE;
                errorMsg = error;
            }

            @Override
            public void dispatch(ISubDownloadInstallInterface listener) throws RemoteException {
                listener.installFail(error);
            }
        });
    }

    /**
     * Stops the running download or install; the task goes back to IDLE and every listener gets
     * cancel and is dropped. An idle or ended task is left alone.
     */
    public final void cancel() {
        SubDownloadInstallState oldState;
        synchronized (this) {
            // End states are kept as they are, so cancel cannot undo a success or failure.
            if (!isRunning()) {
                return;
            }
            oldState = state;
            // Setting IDLE together with the check makes a second cancel return early, and the
            // state guards in the download and install callbacks then drop their later events.
            state = SubDownloadInstallState.IDLE;
        }
        // The stage that was running decides whether the download or the install is stopped.
        if (oldState == SubDownloadInstallState.DOWNLOAD_RUNNING) {
            DownloadFileManager.getInstance().cancelDownloadFile(downloadFileConfig);
        } else {
            SubInstallManager.getInstance().subInstallCancel(subInstallConfig);
        }
        LogUtils.e(TAG, logName() + "  分包任务取消");
        notifyListeners(true, new ForEachSubDownloadInstallListenerCallback() {
            @Override
            public void stateChange() {
                state = SubDownloadInstallState.IDLE;
                errorMsg = null;
            }

            @Override
            public void dispatch(ISubDownloadInstallInterface listener) throws RemoteException {
                listener.cancel();
            }
        });
    }

    /**
     * Runs the download and install of a task whose start has been announced.
     */
    static class DownloadInstallRunnable implements Runnable {
        private final SubDownloadInstallTask task;

        DownloadInstallRunnable(SubDownloadInstallTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // The task itself checks that it is running, so a runnable for a cancelled task does
            // nothing.
            task.downloadInstall();
        }
    }

    /**
     * Announces the start of a sub-package download: the task moves to DOWNLOAD_RUNNING with its
     * error and progress cleared, and each listener gets downloadStart.
     */
    static class DownloadStartCallback implements SubDownloadInstallTask.ForEachSubDownloadInstallListenerCallback {
        private final SubDownloadInstallTask task;

        DownloadStartCallback(SubDownloadInstallTask task) {
            this.task = task;
        }

        @Override
        public void stateChange() {
            // The counters are reset so that a listener registering now replays zero progress
            // rather than the values of an earlier attempt.
            task.state = SubDownloadInstallState.DOWNLOAD_RUNNING;
            task.errorMsg = null;
            task.currentByteLength = 0;
            task.totalByteLength = 0;
            task.progress = 0;
        }

        @Override
        public void dispatch(ISubDownloadInstallInterface listener) throws RemoteException {
            listener.downloadStart();
        }
    }
}
