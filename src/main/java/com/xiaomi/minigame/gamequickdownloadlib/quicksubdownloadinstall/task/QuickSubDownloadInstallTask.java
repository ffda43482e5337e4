/*
 * Takes one game subpackage through download and then install, keeping a small state machine and
 * passing every change to remote listeners registered by key. start either restores from a
 * persisted record or checks whether the subpackage is already installed, then gives
 * downloadFileConfig to the quick download service. MDownloadFileListener turns that service's
 * callbacks into state changes and, on success, starts SubInstallManager with subInstallConfig;
 * its callbacks end in onInstallSuccess or onInstallFailed. Each state change goes through
 * forEachListener, which changes fields under the task's monitor and then notifies a copy of the
 * listener map outside it. Pending, failure and completion steps also report an analytics event
 * tagged with downloadSessionId and getResourceType.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall.task;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.gamebaselib.datareport.DataReportManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.executor.NameRunnable;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.subinstall.SubInstallConfig;
import com.xiaomi.minigame.gamedownloadlib.subinstall.SubInstallManager;
import com.xiaomi.minigame.gamedownloadlib.subinstall.listener.SubInstallListenerAdapter;
import com.xiaomi.minigame.gamequickdownloadlib.bean.downloadfile.QuickDownloadFileConfig;
import com.xiaomi.minigame.gamequickdownloadlib.bean.subdownloadinstall.QuickSubDownloadInstallConfig;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.QuickDownloadFileManager;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.listener.QuickDownloadFileListenerAdapter;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task.QuickDownloadInstallState;
import com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall.IQuickSubDownloadInstallInterface;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The task's own monitor guards state, the listener map and the handing over of recordTable; the
 * volatile progress fields are also read without it, as addListener does when replaying.
 */
public class QuickSubDownloadInstallTask {

    /**
     * Used for log lines and as the name of the background runnable in start.
     */
    private static final String TAG = "QuickSubDownloadInstallTask";

    /**
     * Maps a key supplied by the caller to an IQuickSubDownloadInstallInterface listener. It is
     * only changed under the task's monitor, and adding an existing key replaces the earlier
     * listener.
     */
    public final HashMap listeners = new HashMap<>();
    
    /**
     * Persisted record used once to restore an interrupted task. start clears it, so later
     * calls start fresh instead of replaying the old record.
     */
    public volatile QuickGameDownloadRecordTable recordTable;
    
    /**
     * The caller's description; its type, together with isSeparate, picks the download source, the
     * install variant, the sub_name and the resource type.
     */
    public final QuickSubDownloadInstallConfig config;
    /**
     * Built in the constructor with its archive path set to downloadFileConfig's save path, so the
     * installer reads the file that the download wrote.
     */
    public final SubInstallConfig subInstallConfig;
    /**
     * Must be built before subInstallConfig, because the install config reads its save path.
     */
    public final QuickDownloadFileConfig downloadFileConfig;
    public final ParamInfo paramInfo;

    /**
     * Starts at IDLE and is only written inside the stateChange callbacks passed to
     * forEachListener, which run under the monitor.
     */
    public volatile QuickSubDownloadInstallState state = QuickSubDownloadInstallState.IDLE;
    /**
     * This and the byte counts are rewritten by every progress and pause callback and replayed to
     * newly added listeners.
     */
    public volatile float progress;
    /**
     * Set once at construction; onDownloadPending only regenerates it when the public field is
     * null, so a retried start reports events under the same id.
     */
    public String downloadSessionId = CommonHelpers.k(new StringBuilder());
    public volatile long currentSpeed;
    public volatile long currentByteLength;
    public volatile long totalByteLength;
    public volatile String errorMsg;
    /**
     * Holds the pending id, the service's id while running or paused, or -2147483648 after
     * failure, success or the start of install.
     */
    public volatile long downloadId;
    /**
     * Zero except in DOWNLOAD_PAUSED, where it holds the code the service passed to downloadPause.
     */
    public volatile int pauseCode = 0;

    /**
     * Null until the first startDownload. start uses it, when paused, to choose between starting a
     * download and resuming the existing one.
     */
    public MDownloadFileListener downloadFileListener;

    /**
     * Puts the fields into a flat map under fixed keys and tracks it as a "download" event only
     * when a tracker exists, privacy consent is granted and reporting is not disabled; otherwise
     * the event is dropped. A null result leaves the "result" key out, as the pending event does.
     */
    public static void reportEvent(String eventName, String resourceType, String scene, String downloadSessionId, String result,
                                   String packageName, int tenantVerCode, String tenantVerName,
                                   String objectContent) {
        HashMap eventParams = new HashMap();
        eventParams.put("stage", eventName);
        eventParams.put("resource_type", resourceType);
        eventParams.put("scene", scene);
        eventParams.put("download_session_id", downloadSessionId);
        eventParams.put("tenant_pkg_name", packageName);
        eventParams.put("tenant_ver_code", tenantVerCode);
        eventParams.put("tenant_ver_name", tenantVerName);
        eventParams.put("object_content", objectContent);
        if (result != null) {
            eventParams.put("result", result);
        }
        DataReportManager manager = DataReportManager.getInstance();
        if (manager.tracker != null && PrivacyGrantManager.getInstance().hasPrivacyGrantPermission() && !manager.disabled) {
            manager.tracker.track("download", eventParams);
        }
    }
    
    /**
     * Chooses the download source first and then the install variant, both from the config type.
     * The record is kept only so that the first start can restore from it.
     */
    public QuickSubDownloadInstallTask(QuickSubDownloadInstallConfig config, ParamInfo paramInfo, QuickGameDownloadRecordTable recordTable) {
        this.config = config;
        this.paramInfo = paramInfo;
        this.recordTable = recordTable;

        // The whole package and OTHER_SUB_PACKAGE both download subpackageInfo; they differ only
        // in which builder method names the file.
        if (config.getType() == QuickSubDownloadInstallConfig.Type.WHOLE_PACKAGE) {
            downloadFileConfig = new QuickDownloadFileConfig.Builder(
                    config.getSubpackageInfo().getSrc(),
                    config.getAppName(),
                    config.getSubpackageInfo().getSize()
            )
                    .buildGameWholePackageConfig(
                            config.getPackageName(),
                            config.getGameVersionCode()
                    );
        } else if (config.getType() == QuickSubDownloadInstallConfig.Type.OTHER_SUB_PACKAGE) {
            downloadFileConfig = new QuickDownloadFileConfig.Builder(
                    config.getSubpackageInfo().getSrc(),
                    config.getAppName(),
                    config.getSubpackageInfo().getSize()
            )
                    .buildGameSubPackageConfig(
                            config.getPackageName(),
                            config.getGameVersionCode(),
                            config.getSubpackageInfo().getName()
                    );
        } else if (isSeparate()) {
            // A separate main package downloads separatePackageInfo instead of subpackageInfo, and
            // checkSubInstall in start looks at the same info.
            downloadFileConfig = new QuickDownloadFileConfig.Builder(
                    config.getSeparatePackageInfo().getSrc(),
                    config.getAppName(),
                    config.getSeparatePackageInfo().getSize()
            )
                    .buildGameSubPackageConfig(
                            config.getPackageName(),
                            config.getGameVersionCode(),
                            config.getSeparatePackageInfo().getName()
                    );
        } else {
            // Reached for a MAIN_SUB_PACKAGE that fails isSeparate, for example one whose app info
            // plugins are missing or invalid, and for any other type; the plain subpackage is
            // downloaded.
            downloadFileConfig = new QuickDownloadFileConfig.Builder(
                    config.getSubpackageInfo().getSrc(),
                    config.getAppName(),
                    config.getSubpackageInfo().getSize()
            )
                    .buildGameSubPackageConfig(
                            config.getPackageName(),
                            config.getGameVersionCode(),
                            config.getSubpackageInfo().getName()
                    );
        }

        // Separate is tested first here, unlike the download branches. isSeparate requires
        // MAIN_SUB_PACKAGE, so it never overlaps WHOLE_PACKAGE and the choice comes out the same.
        // OTHER_SUB_PACKAGE and non-separate main packages both get the common config.
        if (isSeparate()) {
            subInstallConfig = new SubInstallConfig.Builder()
                    .setPackageName(config.getPackageName())
                    .setGameVersionCode(config.getGameVersionCode())
                    .setGameVersionName(config.getGameVersionName())
                    .setSubpackageInfo(config.getSeparatePackageInfo())
                    .setAppInfoPlugins(config.getAppInfoPlugins())
                    .setMigrationInfo(config.getMigrationInfo())
                    .setArchiveFilePath(downloadFileConfig.getSaveFilePath())
                    .buildSeparateConfig();
        } else if (config.getType() == QuickSubDownloadInstallConfig.Type.WHOLE_PACKAGE) {
            subInstallConfig = new SubInstallConfig.Builder()
                    .setPackageName(config.getPackageName())
                    .setGameVersionCode(config.getGameVersionCode())
                    .setGameVersionName(config.getGameVersionName())
                    .setSubpackageInfo(config.getSubpackageInfo())
                    .setAppInfoPlugins(config.getAppInfoPlugins())
                    .setMigrationInfo(config.getMigrationInfo())
                    .setArchiveFilePath(downloadFileConfig.getSaveFilePath())
                    .buildWholeConfig();
        } else {
            subInstallConfig = new SubInstallConfig.Builder()
                    .setPackageName(config.getPackageName())
                    .setGameVersionCode(config.getGameVersionCode())
                    .setGameVersionName(config.getGameVersionName())
                    .setSubpackageInfo(config.getSubpackageInfo())
                    .setAppInfoPlugins(config.getAppInfoPlugins())
                    .setMigrationInfo(config.getMigrationInfo())
                    .setArchiveFilePath(downloadFileConfig.getSaveFilePath())
                    .buildCommonConfig();
        }
    }

    /**
     * Creates a new MDownloadFileListener on every call and forwards the record, which may be
     * null, unchanged to the download service. The file download gets its own session id, separate
     * from downloadSessionId.
     */
    public final void startDownload(QuickGameDownloadRecordTable recordTable) {
        downloadFileListener = new MDownloadFileListener();
        QuickDownloadFileManager.getInstance();
        String downloadFileSessionId = CommonHelpers.k(new StringBuilder());
        QuickDownloadFileManager.getDownloadService().startDownloadFile(downloadFileConfig, paramInfo, recordTable, downloadFileSessionId, downloadFileListener);
    }

    /**
     * Returns a one-key JSON object used as object_content in every report: "whole" for the whole
     * package, the subpackage name for OTHER_SUB_PACKAGE, "main.separate" for a separate main
     * package and "base" otherwise, for example {"sub_name":"base"}.
     */
    public final String buildSubNameJson() {
        JSONObject jsonObject = new JSONObject();
        String subName;
        if (config.getType() == QuickSubDownloadInstallConfig.Type.WHOLE_PACKAGE) {
            subName = "whole";
        } else if (config.getType() == QuickSubDownloadInstallConfig.Type.OTHER_SUB_PACKAGE) {
            subName = config.getSubpackageInfo().getName();
        } else if (isSeparate()) {
            subName = "main" + ".separate";
        } else {
            subName = "base";
        }
        // A null subpackage name makes putOpt skip the key, which gives "{}"; any exception makes
        // the report carry an empty string instead.
        try {
            jsonObject.putOpt("sub_name", subName);
        } catch (Exception e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Uses the same branch order as buildSubNameJson, so the two always describe the same package
     * kind.
     */
    public final String getResourceType() {
        if (config.getType() == QuickSubDownloadInstallConfig.Type.WHOLE_PACKAGE) {
            return "sub_package_whole";
        } else if (config.getType() == QuickSubDownloadInstallConfig.Type.OTHER_SUB_PACKAGE) {
            return "sub_package_common";
        } else if (isSeparate()) {
            return "sub_package_separate";
        } else {
            return "sub_package_base";
        }
    }

    /**
     * True only for MAIN_SUB_PACKAGE with both package infos present and valid app info plugins.
     * If any check fails, the main package is treated everywhere as a plain base subpackage.
     */
    public final boolean isSeparate() {
        return config.getType() == QuickSubDownloadInstallConfig.Type.MAIN_SUB_PACKAGE
                && config.getSubpackageInfo() != null
                && config.getSeparatePackageInfo() != null
                && config.getAppInfoPlugins() != null
                && config.getAppInfoPlugins().isValid();
    }

    /**
     * Two-phase callback for forEachListener: stateChange runs once under the monitor, and
     * notifyListener runs once per listener with the lock released.
     */
    public interface ForEachSubDownloadInstallListenerCallback {
        void stateChange();

        void notifyListener(IQuickSubDownloadInstallInterface listener) throws RemoteException;
    }

    /**
     * Only DOWNLOAD_PENDING, DOWNLOAD_RUNNING and INSTALL_RUNNING count as active.
     * DOWNLOAD_PAUSED does not.
     */
    public final synchronized boolean isActive() {
        // start and addListener call this while already holding the monitor; the reentrant lock
        // lets them do so.
        return state == QuickSubDownloadInstallState.DOWNLOAD_PENDING || state == QuickSubDownloadInstallState.DOWNLOAD_RUNNING
                || state == QuickSubDownloadInstallState.INSTALL_RUNNING;
    }
    
    // Applies the state change under the lock, then notifies a snapshot of the listeners;
    // listeners that fail (or all notified ones, when clean is set) are removed afterwards.
    public final void forEachListener(boolean clean, ForEachSubDownloadInstallListenerCallback callback) {
        HashMap listeners;
        ArrayList needRemoveKeys = new ArrayList();
        synchronized (this) {
            callback.stateChange();
            // The state has already changed before this copy, so a listener added at the same time
            // is either in the copy or replays the new state itself through addListener.
            listeners = new HashMap(this.listeners);
        }
        Iterator iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            IQuickSubDownloadInstallInterface listener = (IQuickSubDownloadInstallInterface) entry.getValue();
            try {
                // Runs without the lock, so a slow remote listener does not block other threads
                // that take the monitor.
                callback.notifyListener(listener);
                if (clean) {
                    needRemoveKeys.add((String) entry.getKey());
                }
            } catch (RemoteException remoteException) {
                // Only RemoteException drops a listener here; a runtime exception thrown by a
                // listener leaves this loop and skips the remaining listeners and the removal
                // step.
                needRemoveKeys.add((String) entry.getKey());
            }
        }
        if (!needRemoveKeys.isEmpty()) {
            synchronized (this) {
                Iterator iterator2 = needRemoveKeys.iterator();
                while (iterator2.hasNext()) {
                    this.listeners.remove((String) iterator2.next());
                }
            }
        }
    }
    
    /**
     * The current state is replayed to the new listener first so it can catch up. The listener is
     * only kept while the task is IDLE or active and the key is non-empty. In any other state,
     * including DOWNLOAD_PAUSED, it gets the replay and nothing more.
     */
    public final void addListener(final String key, final IQuickSubDownloadInstallInterface listener) {
        if (listener == null) {
            return;
        }
        QuickSubDownloadInstallState state;
        String errorMsg;
        int pauseCode;
        // state, errorMsg and pauseCode are read together under the lock so the replay matches a
        // single state change; the byte counts and downloadId are read from the volatile fields
        // afterwards.
        synchronized (this) {
            state = this.state;
            errorMsg = this.errorMsg;
            pauseCode = this.pauseCode;
        }
        // IDLE has no replay call, so a listener added before start hears nothing until pending. A
        // RemoteException during the replay skips registration completely.
        try {
            if (state == QuickSubDownloadInstallState.DOWNLOAD_PENDING) {
                listener.downloadPending(this.downloadId);
            } else if (state == QuickSubDownloadInstallState.DOWNLOAD_RUNNING) {
                listener.downloadProcess(this.downloadId, this.currentByteLength, this.totalByteLength, this.progress, this.currentSpeed);
            } else if (state == QuickSubDownloadInstallState.DOWNLOAD_PAUSED) {
                listener.downloadPaused(pauseCode, this.downloadId, this.currentByteLength, this.totalByteLength, this.progress, this.currentSpeed);
            } else if (state == QuickSubDownloadInstallState.DOWNLOAD_FAILURE) {
                listener.downloadFail(errorMsg);
            } else if (state == QuickSubDownloadInstallState.INSTALL_RUNNING) {
                listener.installRunning();
            } else if (state == QuickSubDownloadInstallState.INSTALL_SUCCESS) {
                listener.installSuccess();
            } else if (state == QuickSubDownloadInstallState.INSTALL_FAILURE) {
                listener.installFail(errorMsg);
            }
            synchronized (this) {
                // Tests the current state, not the snapshot, so a task that reached a final state
                // during the replay does not keep the listener.
                if ((this.state == QuickSubDownloadInstallState.IDLE || isActive()) && !TextUtils.isEmpty(key)) {
                    this.listeners.put(key, listener);
                    final IBinder binder = listener.asBinder();
                    // A listener without a binder is kept but is never removed automatically when
                    // its process dies.
                    if (binder != null) {
                        if (binder.isBinderAlive()) {
                            // When the remote process dies, the entry is removed by key and the
                            // recipient unlinks itself.
                            IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
                                @Override
                                public final void binderDied() {
                                    removeListener(key);
                                    binder.unlinkToDeath(this, 0);
                                }
                            };
                            try {
                                binder.linkToDeath(deathRecipient, 0);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A binder that is already dead is removed straight away instead of
                            // being linked.
                            removeListener(key);
                        }
                    }
                }
            }
        } catch (RemoteException remoteException) {
        }
    }

    /**
     * Removing a key that is not present does nothing.
     */
    public final void removeListener(String key) {
        synchronized (this) {
            this.listeners.remove(key);
        }
    }

    /**
     * May be called repeatedly. It returns when installed or active, resumes when paused, and
     * otherwise moves to pending and checks or restores on a background executor.
     */
    public final void start() {
        QuickGameDownloadRecordTable recordTable;
        synchronized (this) {
            // The record is taken and cleared before any early return, so even an ignored start
            // uses it up.
            recordTable = this.recordTable;
            this.recordTable = null;
            if (this.state == QuickSubDownloadInstallState.INSTALL_SUCCESS) {
                return;
            }
            if (isActive()) {
                return;
            }
            if (this.state == QuickSubDownloadInstallState.DOWNLOAD_PAUSED) {
                // A null listener means startDownload has not run on this task, so a download is
                // started with the taken record; otherwise the service is asked to resume the
                // download for downloadFileConfig.
                if (this.downloadFileListener == null) {
                    startDownload(recordTable);
                } else {
                    QuickDownloadFileManager.getInstance();
                    QuickDownloadFileManager.getDownloadService().resumeDownload(this.downloadFileConfig);
                }
                return;
            }
        }
        // Reached from IDLE, DOWNLOAD_FAILURE or INSTALL_FAILURE. The service's own
        // downloadPending callback later repeats this step with its id, and each call reports a
        // start-download event.
        onDownloadPending(-2147483648L);
        // With no usable record, it finishes at once if the subpackage is already installed at
        // this game version; otherwise it starts a new download with no record.
        if (recordTable == null || TextUtils.isEmpty(recordTable.packageName)) {
            Executors.appSubDownloadInstall().execute(new NameRunnable(TAG) {
                @Override
                public final void run() {
                    SubpackageInfo subpackageInfo = config.getSubpackageInfo();
                    SubpackageInfo realSubpackageInfo;
                    // A separate main package is checked by separatePackageInfo, which matches the
                    // package the constructor chose to download.
                    if (isSeparate()) {
                        realSubpackageInfo = config.getSeparatePackageInfo();
                    } else {
                        realSubpackageInfo = subpackageInfo;
                    }
                    if (SubInstallManager.getInstance().checkSubInstall(config.getPackageName(), realSubpackageInfo, config.getGameVersionCode())) {
                        onInstallSuccess();
                        return;
                    }
                    startDownload(null);
                }
            });
            return;
        }
        // Restoring maps the persisted state of the record onto this task; it uses a different
        // executor from the fresh-start path.
        Executors.appDownloadInstall().execute(new Runnable() {
            @Override
            public final void run() {
                LogUtils.i(TAG, config.getPackageName() + "_" + (subInstallConfig.getSubpackageInfo() == null ? "" : subInstallConfig.getSubpackageInfo().getName()) + "  分包异常任务恢复开始");

                SubpackageInfo subpackageInfo = config.getSubpackageInfo();
                SubpackageInfo realSubpackageInfo;
                if (isSeparate()) {
                    realSubpackageInfo = config.getSeparatePackageInfo();
                } else {
                    realSubpackageInfo = subpackageInfo;
                }
                // The install check comes before the record, so a package found installed at this
                // version counts as installed whatever the record says. A record state that
                // matches none of the branches leaves the task pending with nothing started.
                if (SubInstallManager.getInstance().checkSubInstall(config.getPackageName(), realSubpackageInfo, config.getGameVersionCode())) {
                    onInstallSuccess();
                } else if (recordTable.quickDownloadInstallState == QuickDownloadInstallState.INSTALL_SUCCESS.getValue()) {
                    onInstallSuccess();
                } else if (recordTable.quickDownloadInstallState == QuickDownloadInstallState.DOWNLOAD_FAILURE.getValue()) {
                    onDownloadFailed(recordTable.errorMsg);
                } else if (recordTable.quickDownloadInstallState == QuickDownloadInstallState.INSTALL_FAILURE.getValue()) {
                    onInstallFailed(recordTable.errorMsg);
                } else if (recordTable.quickDownloadInstallState == QuickDownloadInstallState.DOWNLOAD_PAUSED.getValue()) {
                    // A paused record without a positive download id has nothing to resume, so it
                    // is reported as a download failure with the stored message.
                    if (recordTable.downloadId <= 0) {
                        onDownloadFailed(recordTable.errorMsg);
                    } else {
                        startDownload(recordTable);
                    }
                } else if (recordTable.quickDownloadInstallState == QuickDownloadInstallState.DOWNLOAD_RUNNING.getValue() ||
                        recordTable.quickDownloadInstallState == QuickDownloadInstallState.DOWNLOAD_PENDING.getValue()) {
                    // Running and pending records continue from the record, and the task stays
                    // pending until the service reports.
                    startDownload(recordTable);
                } else if (recordTable.quickDownloadInstallState == QuickDownloadInstallState.INSTALL_RUNNING.getValue()) {
                    // An install that stopped midway is checked again; if the package is not
                    // installed, the download starts over without the record.
                    SubpackageInfo subpackageInfo1 = config.getSubpackageInfo();
                    SubpackageInfo realSubpackageInfo1 = subpackageInfo1;
                    if (isSeparate()) {
                        realSubpackageInfo1 = config.getSeparatePackageInfo();
                    }
                    if (SubInstallManager.getInstance().checkSubInstall(config.getPackageName(), realSubpackageInfo1, config.getGameVersionCode())) {
                        onInstallSuccess();
                    } else {
                        startDownload(null);
                    }
                }
            }
        });
    }

    /**
     * IDLE and INSTALL_SUCCESS ignore cancel. Otherwise the task returns to IDLE, so a later
     * start begins again from pending. Every listener gets cancel and is then dropped.
     */
    public final void cancel() {
        synchronized (this) {
            if (this.state == QuickSubDownloadInstallState.IDLE || state == QuickSubDownloadInstallState.INSTALL_SUCCESS) {
                return;
            }
        }
        LogUtils.e(TAG, config.getPackageName() + "_" + (subInstallConfig.getSubpackageInfo() == null ? "" : subInstallConfig.getSubpackageInfo().getName()) + "  分包任务取消");
        // Passing true drops every listener that was notified, so callers must add their listeners
        // again after a cancel.
        forEachListener(true, new ForEachSubDownloadInstallListenerCallback() {
            @Override
            public final void stateChange() {
                // Byte counts, progress and downloadId keep their old values; only the speed is
                // reset.
                state = QuickSubDownloadInstallState.IDLE;
                errorMsg = null;
                pauseCode = 0;
                currentSpeed = 0L;
            }

            @Override
            public final void notifyListener(IQuickSubDownloadInstallInterface listener) throws RemoteException {
                listener.cancel();
            }
        });
    }
    
    /**
     * Shared by start and the service's pending callback. Listeners are kept, since clean is
     * false.
     */
    public final void onDownloadPending(long pendingDownloadId) {
        // The field is public; it is regenerated here only when it is null.
        if (downloadSessionId == null) {
            downloadSessionId = CommonHelpers.k(new StringBuilder());
        }
        String resourceType = getResourceType();
        reportEvent("resource_start_download", resourceType, paramInfo.getScene(), downloadSessionId, null,
                config.getPackageName(), config.getGameVersionCode(), config.getGameVersionName(), buildSubNameJson());
        LogUtils.i(TAG, config.getPackageName() + "_" + (subInstallConfig.getSubpackageInfo() == null ? "" : subInstallConfig.getSubpackageInfo().getName()) + "  分包下载等待");
        forEachListener(false, new ForEachSubDownloadInstallListenerCallback() {
            @Override
            public final void stateChange() {
                state = QuickSubDownloadInstallState.DOWNLOAD_PENDING;
                errorMsg = null;
                pauseCode = 0;
                // Stores the id as given, including the -2147483648 that start passes.
                downloadId = pendingDownloadId;
            }

            @Override
            public final void notifyListener(IQuickSubDownloadInstallInterface listener) throws RemoteException {
                listener.downloadPending(pendingDownloadId);
            }
        });
    }

    /**
     * Reports a finished event whose result is built from "failed_" and the message, then moves to
     * DOWNLOAD_FAILURE and drops all listeners. start can retry afterwards, because failure is
     * neither active nor installed.
     */
    public final void onDownloadFailed(final String errorMsg) {
        String resourceType = getResourceType();
        reportEvent("resource_download_finished", resourceType, paramInfo.getScene(), downloadSessionId,
                androidx.activity.StringJoins.C("failed_", errorMsg), config.getPackageName(), config.getGameVersionCode(),
                config.getGameVersionName(), buildSubNameJson());
        LogUtils.e(TAG, config.getPackageName() + "_" + (subInstallConfig.getSubpackageInfo() == null ? "" : subInstallConfig.getSubpackageInfo().getName()) + "  分包下载失败 msg=" + errorMsg);
        forEachListener(true, new ForEachSubDownloadInstallListenerCallback() {
            @Override
            public final void stateChange() {
                state = QuickSubDownloadInstallState.DOWNLOAD_FAILURE;
                // Qualified because the parameter hides the field; without the prefix the
                // assignment would write the parameter.
                QuickSubDownloadInstallTask.this.errorMsg = errorMsg;
                pauseCode = 0;
                currentSpeed = 0L;
                downloadId = -2147483648L;
            }

            @Override
            public final void notifyListener(IQuickSubDownloadInstallInterface listener) throws RemoteException {
                listener.downloadFail(errorMsg);
            }
        });
    }
    
    /**
     * Reported under the same "unzip_finished" stage as success; only the result tells them apart.
     * Like a download failure, it drops all listeners and allows a later start.
     */
    public final void onInstallFailed(final String errorMsg) {
        String resourceType = getResourceType();
        reportEvent("unzip_finished", resourceType, paramInfo.getScene(), downloadSessionId,
                androidx.activity.StringJoins.C("failed_", errorMsg), config.getPackageName(), config.getGameVersionCode(),
                config.getGameVersionName(), buildSubNameJson());
        LogUtils.e(TAG, config.getPackageName() + "_" + (subInstallConfig.getSubpackageInfo() == null ? "" : subInstallConfig.getSubpackageInfo().getName()) + "  分包安装失败 msg=" + errorMsg);
        forEachListener(true, new ForEachSubDownloadInstallListenerCallback() {
            @Override
            public final void stateChange() {
                state = QuickSubDownloadInstallState.INSTALL_FAILURE;
                QuickSubDownloadInstallTask.this.errorMsg = errorMsg;
                pauseCode = 0;
                currentSpeed = 0L;
                downloadId = -2147483648L;
            }

            @Override
            public final void notifyListener(IQuickSubDownloadInstallInterface listener) throws RemoteException {
                listener.installFail(errorMsg);
            }
        });
    }
    
    /**
     * Terminal state. cancel and start both treat it as final.
     */
    public final void onInstallSuccess() {
        // Can be reached from start's installed check without any download, so this may be the
        // only event after resource_start_download.
        String resourceType = getResourceType();
        reportEvent("unzip_finished", resourceType, paramInfo.getScene(), downloadSessionId,
                "succeed", config.getPackageName(), config.getGameVersionCode(),
                config.getGameVersionName(), buildSubNameJson());
        LogUtils.i(TAG, config.getPackageName() + "_" + (subInstallConfig.getSubpackageInfo() == null ? "" : subInstallConfig.getSubpackageInfo().getName()) + "  分包安装完成");
        forEachListener(true, new ForEachSubDownloadInstallListenerCallback() {
            @Override
            public final void stateChange() {
                state = QuickSubDownloadInstallState.INSTALL_SUCCESS;
                errorMsg = null;
                pauseCode = 0;
                currentSpeed = 0L;
                downloadId = -2147483648L;
            }

            @Override
            public final void notifyListener(IQuickSubDownloadInstallInterface listener) throws RemoteException {
                listener.installSuccess();
            }
        });
    }

    /**
     * Created anew by each startDownload; each callback turns one download service event into a
     * task state change.
     */
    public class MDownloadFileListener extends QuickDownloadFileListenerAdapter {

        /**
         * Private, so only the enclosing task creates it.
         */
        private MDownloadFileListener() {
        }

        @Override
        public void donwloadCancel() throws RemoteException {
            QuickSubDownloadInstallTask.this.cancel();
        }

        @Override
        public void donwloadProcess(final long downloadId, final long currentByteLength, final long totalByteLength, final float progress, final long currentSpeed) throws RemoteException {
            // Each progress tick rewrites all counters and keeps the listeners. It also moves a
            // pending or paused task to running.
            forEachListener(false, new ForEachSubDownloadInstallListenerCallback() {
                @Override
                public final void stateChange() {
                    state = QuickSubDownloadInstallState.DOWNLOAD_RUNNING;
                    errorMsg = null;
                    pauseCode = 0;
                    QuickSubDownloadInstallTask.this.totalByteLength = totalByteLength;
                    QuickSubDownloadInstallTask.this.currentByteLength = currentByteLength;
                    QuickSubDownloadInstallTask.this.progress = progress;
                    QuickSubDownloadInstallTask.this.currentSpeed = currentSpeed;
                    QuickSubDownloadInstallTask.this.downloadId = downloadId;
                }

                @Override
                public final void notifyListener(IQuickSubDownloadInstallInterface listener) throws RemoteException {
                    listener.downloadProcess(downloadId, currentByteLength, totalByteLength, progress, currentSpeed);
                }
            });
        }

        @Override
        public void downloadPause(final int code, final long downloadId, final long currentByteLength, final long totalByteLength, final float progress, final long currentSpeed) throws RemoteException {
            synchronized (QuickSubDownloadInstallTask.this) {
                // A pause is applied only from IDLE, pending or running. One that arrives after
                // failure, the start of install or success is ignored, so it cannot overwrite a
                // later state.
                if (!(state == QuickSubDownloadInstallState.IDLE || state == QuickSubDownloadInstallState.DOWNLOAD_PENDING || state == QuickSubDownloadInstallState.DOWNLOAD_RUNNING)) {
                    return;
                }
            }
            LogUtils.i(TAG, config.getPackageName() + "_" + (subInstallConfig.getSubpackageInfo() == null ? "" : subInstallConfig.getSubpackageInfo().getName()) + "  分包下载暂停");
            forEachListener(false, new ForEachSubDownloadInstallListenerCallback() {
                @Override
                public final void stateChange() {
                    state = QuickSubDownloadInstallState.DOWNLOAD_PAUSED;
                    errorMsg = null;
                    pauseCode = code;
                    QuickSubDownloadInstallTask.this.totalByteLength = totalByteLength;
                    QuickSubDownloadInstallTask.this.currentByteLength = currentByteLength;
                    QuickSubDownloadInstallTask.this.progress = progress;
                    QuickSubDownloadInstallTask.this.currentSpeed = currentSpeed;
                    QuickSubDownloadInstallTask.this.downloadId = downloadId;
                }

                @Override
                public final void notifyListener(IQuickSubDownloadInstallInterface listener) throws RemoteException {
                    listener.downloadPaused(code, downloadId, currentByteLength, totalByteLength, progress, currentSpeed);
                }
            });
        }

        @Override
        public void downloadPending(long downloadId) throws RemoteException {
            // Forwards the service's real id, replacing the value start stored.
            onDownloadPending(downloadId);
        }

        @Override
        public void downloadSuccess(String saveFilePath) throws RemoteException {
            // A finished download starts the installer with subInstallConfig, whose archive path
            // was fixed in the constructor to the download's save path.
            SubInstallManager.getInstance().startSubInstall(subInstallConfig, paramInfo, CommonHelpers.k(new StringBuilder()), new SubInstallListenerAdapter() {
                @Override
                public void cancel() throws RemoteException {
                    // A cancel from the installer cancels the whole task, just as a download
                    // cancel does.
                    QuickSubDownloadInstallTask.this.cancel();
                }

                @Override
                public void installSuccess() throws RemoteException {
                    onInstallSuccess();
                }

                @Override
                public void installFail(String errorMsg) throws RemoteException {
                    onInstallFailed(errorMsg);
                }

                @Override
                public void installStart() throws RemoteException {
                    // installStart marks the end of the download phase: the successful
                    // download-finished event is reported here, not when downloadSuccess arrives.
                    String resourceType = getResourceType();
                    reportEvent("resource_download_finished", resourceType, paramInfo.getScene(),
                            downloadSessionId, "succeed", config.getPackageName(),
                            config.getGameVersionCode(), config.getGameVersionName(), buildSubNameJson());
                    LogUtils.i(TAG, config.getPackageName() + "_" + (subInstallConfig.getSubpackageInfo() == null ? "" : subInstallConfig.getSubpackageInfo().getName()) + "  分包下载完成，开始安装");
                    // Install running counts as active, so start ignores calls during
                    // install. Listeners are kept until the install result arrives.
                    forEachListener(false, new ForEachSubDownloadInstallListenerCallback() {
                        @Override
                        public final void stateChange() {
                            state = QuickSubDownloadInstallState.INSTALL_RUNNING;
                            errorMsg = null;
                            pauseCode = 0;
                            currentSpeed = 0L;
                            downloadId = -2147483648L;
                        }

                        @Override
                        public final void notifyListener(IQuickSubDownloadInstallInterface listener) throws RemoteException {
                            listener.installRunning();
                        }
                    });
                }
            });
        }

        @Override
        public void downloadFail(String errMsg) throws RemoteException {
            // The service's message becomes the task's errorMsg and is replayed to listeners added
            // later.
            onDownloadFailed(errMsg);
        }
    }
}
