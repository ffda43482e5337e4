/*
 * Runs one package's fetch-metadata, download and install lifecycle as a state machine that remote
 * listeners observe. resume or startDownload begins a run, and requestAppInfo fetches metadata on
 * a worker and then hands off to a sub-package or whole-package flow. That flow reports back
 * through MQuickDownloadInstallInterface. Every transition goes through notifyListeners, which
 * updates the shared fields under the task's monitor and then calls each listener on a copy of the
 * map outside the lock. dispatchState also posts each new state as an EventBus event from the io
 * executor, and reportEvent sends an analytics record built from ParamInfo for each stage.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.datareport.DataReportManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.SourceUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.DownloadInstallResult;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.DownloadInstallState;
import com.xiaomi.minigame.gamedownloadlib.netmodel.DownloadModel;
import com.xiaomi.minigame.gamedownloadlib.table.AppMeteTable;
import com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState;
import com.xiaomi.minigame.gamequickdownloadlib.bean.external.MinaExternalAppInfo;
import com.xiaomi.minigame.gamequickdownloadlib.dao.QuickGameDownloadRecordTableDao;
import com.xiaomi.minigame.gamequickdownloadlib.database.QuickGameDownloadInstallDatabase;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task.taskflow.QuickBaseDownloadInstallFlow;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task.taskflow.QuickSubPackageDownloadInstallFlow;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task.taskflow.QuickWholePackageDownloadInstallFlow;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 快游戏 下载安装 任务 类
 */
public class QuickDownloadInstallTask {

    /**
     * Listeners keyed by the caller's key; putting an existing key replaces the earlier listener.
     * Always touched under the task monitor, and notifyListeners iterates a copy rather than this
     * map.
     */
    public final HashMap<String, IQuickDownloadInstallExternalInterface> listeners = new HashMap<>();
    /**
     * Fixed at construction and used for logs, metadata lookups and events. toExternalState
     * prefers the package name from appMeteInfo when that is present.
     */
    public final String packageName;
    public final DownloadModel downloadModel = new DownloadModel();
    /**
     * Never null, because the constructor substitutes an empty ParamInfo. startDownload and resume
     * change its session id and scene, and reportEvent reads it.
     */
    public final ParamInfo paramInfo;

    /**
     * Written only inside stateChange callbacks while the monitor is held. It is volatile so that
     * unlocked readers such as cancel2's first read and dispatchState see the latest value.
     */
    public volatile QuickDownloadInstallState state = QuickDownloadInstallState.IDLE; // 任务状态
    /**
     * Null until metadata arrives, and set back to null by handleInfoFetchFail. Inside
     * INFO_SYNC_FAILURE, registerListener uses that null to choose between replaying infoSyncFail
     * and infoCheckFail.
     */
    public volatile AppMeteInfo appMeteInfo; // 应用信息
    /**
     * Set to the flow's code only by downloadPaused; every other transition resets it to 0.
     */
    public volatile int pauseCode = 0; // 下载暂停码
    /**
     * Current and total sizes change only on progress and pause callbacks. startDownload leaves
     * them as they were, so a retry shows the previous attempt's sizes until new progress arrives.
     */
    public volatile long downloadCurrentSize; // 下载当前大小
    public volatile long downloadTotalSize; // 下载总大小
    /**
     * Progress and speed are zeroed by the metadata transitions. Speed is also zeroed on pending
     * and on failure.
     */
    public volatile float downloadProgress; // 下载进度
    public volatile long downloadSpeed; // 下载速度
    /**
     * One field shared by info-fetch, download and install failures; each success transition
     * clears it.
     */
    public volatile String errorMsg; // 错误信息
    public volatile QuickGameDownloadRecordTable recordTable; // 异常任务恢复表 记录
    public final QuickGameDownloadRecordTableDao recordTableDao;
    /**
     * Created once metadata is known, either in requestAppInfo or on the recovery path of resume.
     * A paused task with a flow continues through flow.resume().
     */
    public volatile QuickBaseDownloadInstallFlow flow; // 安装流程
    /**
     * Id of the system download of the latest download event, Integer.MIN_VALUE before any; kept
     * in the download record so a restart can find the download again.
     */
    public volatile long downloadId = Integer.MIN_VALUE;
    /**
     * Reset by startDownload. downloadFail and installRunning report the elapsed time, e.g. a
     * start at 10000 ms and a finish at 25000 ms report a duration of 15000.
     */
    public volatile long startTime = SystemClock.elapsedRealtime(); // 下载开始时间，用于计算下载耗时

    /**
     * A null paramInfo becomes an empty ParamInfo. The task starts IDLE; nothing runs until resume
     * is called.
     */
    public QuickDownloadInstallTask(String pkgName, ParamInfo paramInfo, QuickGameDownloadRecordTable recordTable) {
        packageName = pkgName;
        if (paramInfo != null) {
            this.paramInfo = paramInfo;
        } else {
            this.paramInfo = new ParamInfo();
        }
        // A non-null record marks a task that resume should recover.
        this.recordTable = recordTable;
        // Obtaining the DAO here requires ApplicationGame to already hold its Application.
        recordTableDao = QuickGameDownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication()).getQuickGameDownloadRecordTableDao();
    }

    /**
     * 是否正在执行
     */
    public final synchronized boolean isRunning() {
        // DOWNLOAD_PENDING counts as running; the paused state and the failure states do not.
        return state == QuickDownloadInstallState.INFO_SYNC_RUNNING ||
                state == QuickDownloadInstallState.DOWNLOAD_PENDING ||
                state == QuickDownloadInstallState.DOWNLOAD_RUNNING ||
                state == QuickDownloadInstallState.INSTALL_RUNNING;
    }

    /**
     * 处理应用信息异常
     */
    public final void handleInfoCheckFail(AppMeteInfo iAppInfo, boolean post) {
        // Ignores the result once the task has moved past info sync, for example into a download
        // state. The check and the later write in stateChange are separate locked sections.
        synchronized (this) {
            if (state != QuickDownloadInstallState.IDLE && state != QuickDownloadInstallState.INFO_SYNC_RUNNING) {
                return;
            }
        }
        // The result string carries the metadata's own state value.
        reportEvent(paramInfo, "get_resource_meta",
                "failed_state=" + iAppInfo.getState(), "main", -1, -1);
        LogUtils.e("QuickDownloadInstallTask", packageName + "  应用信息检测失败");
        notifyListeners(false, new ForEachQuickDownloadInstallListenerCallback() {
            @Override
            public void stateChange() {
                state = QuickDownloadInstallState.INFO_SYNC_FAILURE;
                // Keeps the rejected metadata so that a listener registering later gets
                // infoCheckFail with the same values.
                appMeteInfo = iAppInfo;
                errorMsg = null;
                pauseCode = 0;
                downloadProgress = 0;
                downloadSpeed = 0;
                // post is false on resume's recovery path, which updates state and listeners
                // without sending an EventBus event. requestAppInfo passes true.
                if (post) {
                    dispatchState(QuickDownloadInstallTask.this, Integer.MIN_VALUE);
                }
            }

            @Override
            public void callListener(IQuickDownloadInstallExternalInterface listener) throws RemoteException {
                // Dereferences getAppInfo() with no null check; requestAppInfo only arrives here
                // after confirming that it is non-null.
                listener.infoCheckFail(iAppInfo.getAppInfo().getPackageName(),
                        iAppInfo.getAppInfo().getAppName(),
                        iAppInfo.getAppInfo().getIcon(),
                        iAppInfo.getAppInfo().getAppVersionCode(),
                        iAppInfo.getState());

            }
        }
        );
    }

    /**
     * 处理应用信息获取失败
     */
    public final void handleInfoFetchFail(String msg, boolean post) {
        synchronized (this) {
            if (state != QuickDownloadInstallState.IDLE && state != QuickDownloadInstallState.INFO_SYNC_RUNNING) {
                return;
            }
        }
        reportEvent(paramInfo, "get_resource_meta",
                "failed_应用信息获取失败", "main", -1, -1);
        LogUtils.e("QuickDownloadInstallTask", packageName + "  应用信息获取失败 error=" + msg);
        notifyListeners(false, new ForEachQuickDownloadInstallListenerCallback() {
            @Override
            public void stateChange() {
                state = QuickDownloadInstallState.INFO_SYNC_FAILURE;
                errorMsg = msg;
                pauseCode = 0;
                // Clearing the metadata makes registerListener replay this as a fetch failure
                // rather than a check failure.
                appMeteInfo = null;
                downloadProgress = 0;
                downloadSpeed = 0;
                if (post) {
                    dispatchState(QuickDownloadInstallTask.this, Integer.MIN_VALUE);
                }
            }

            @Override
            public void callListener(IQuickDownloadInstallExternalInterface listener) throws RemoteException {
                listener.infoSyncFail(msg);
            }
        }
        );
    }

    /**
     * 开始下载
     */
    public final void startDownload(boolean post) {
        // There is no state guard, so each call resets the timer and session for a new attempt.
        startTime = SystemClock.elapsedRealtime();
        //刷新内部的下载相关信息
        paramInfo.setDownloadSessionId(UUID.randomUUID().toString() + System.currentTimeMillis());
        // Metadata left over from an earlier attempt marks this run as a retry in the reported
        // scene.
        if (appMeteInfo != null) {
            paramInfo.setScene("fast_install_retry_download");
        }
        // Reported before the state change, already carrying the new session id.
        reportEvent(paramInfo, "start_download_stage", null, null, -1, -1);

        LogUtils.i("QuickDownloadInstallTask", packageName + "  应用信息获取开始");
        notifyListeners(false, new ForEachQuickDownloadInstallListenerCallback() {
            @Override
            public void stateChange() {
                // Entering INFO_SYNC_RUNNING makes isRunning true, which requestAppInfo needs in
                // order to act on its response.
                state = QuickDownloadInstallState.INFO_SYNC_RUNNING;
                errorMsg = null;
                pauseCode = 0;
                downloadProgress = 0;
                downloadSpeed = 0;
                if (post) {
                    dispatchState(QuickDownloadInstallTask.this, Integer.MIN_VALUE);
                }
            }

            @Override
            public void callListener(IQuickDownloadInstallExternalInterface listener) throws RemoteException {
                listener.infoSyncRunning();
            }
        }
        );
    }

    /**
     * 处理应用信息获取成功
     */
    public final void handleInfoSuccess(AppMeteInfo iAppInfoCompat, boolean post) {
        synchronized (this) {
            if (state != QuickDownloadInstallState.IDLE && state != QuickDownloadInstallState.INFO_SYNC_RUNNING) {
                return;
            }
        }
        reportEvent(paramInfo, "get_resource_meta", "succeed", "main", -1, -1);
        LogUtils.i("QuickDownloadInstallTask", packageName + "  应用信息获取成功");
        notifyListeners(false, new ForEachQuickDownloadInstallListenerCallback() {
            @Override
            public void stateChange() {
                // Metadata success moves straight to DOWNLOAD_PENDING; the flow has not started
                // yet at this point.
                state = QuickDownloadInstallState.DOWNLOAD_PENDING;
                errorMsg = null;
                pauseCode = 0;
                appMeteInfo = iAppInfoCompat;
                downloadProgress = 0;
                downloadSpeed = 0;
                if (post) {
                    dispatchState(QuickDownloadInstallTask.this, Integer.MIN_VALUE);
                }
            }

            @Override
            public void callListener(IQuickDownloadInstallExternalInterface listener) throws RemoteException {
                listener.infoSyncSuccess(iAppInfoCompat.getAppInfo().getPackageName(),
                        iAppInfoCompat.getAppInfo().getAppName(),
                        iAppInfoCompat.getAppInfo().getIcon(),
                        iAppInfoCompat.getAppInfo().getAppVersionCode(),
                        iAppInfoCompat.getState());

            }
        }
        );
    }

    /**
     * 处理安装成功
     */
    public final void handleInstallSuccess() {
        // There is no state guard here; both requestAppInfo and resume call this directly when the
        // package is already installed.
        reportEvent(paramInfo, "unzip_finished", "succeed", "main", -1, -1);
        LogUtils.i("QuickDownloadInstallTask", packageName + "  安装成功");
        // isDelete is true, so each listener that received installSuccess without a
        // RemoteException is removed afterwards.
        notifyListeners(true, new ForEachQuickDownloadInstallListenerCallback() {
            @Override
            public void stateChange() {
                state = QuickDownloadInstallState.INSTALL_SUCCESS;
                errorMsg = null;
                pauseCode = 0;
                // Dispatches unconditionally, unlike the metadata handlers that honour a post
                // flag.
                dispatchState(QuickDownloadInstallTask.this, Integer.MIN_VALUE);
            }

            @Override
            public void callListener(IQuickDownloadInstallExternalInterface listener) throws RemoteException {
                listener.installSuccess();
            }
        }
        );
    }

    /**
     * 任务取消
     */
    public final void cancel2() {
        // Read before locking so that the cancellation can be reported against the stage that was
        // active.
        QuickDownloadInstallState tempState = state;
        synchronized (this) {
            // Nothing to cancel when the task is idle or already installed.
            if (state == QuickDownloadInstallState.IDLE || state == QuickDownloadInstallState.INSTALL_SUCCESS) {
                return;
            }
        }
        String key = null;
        // Maps the stage to a report key; for example, a cancel during DOWNLOAD_RUNNING reports
        // resource_download_finished with failed_cancel. Paused and failure states leave key null,
        // so nothing is reported for them.
        if (tempState == QuickDownloadInstallState.INFO_SYNC_RUNNING) {
            key = "get_resource_meta";
        } else if (tempState == QuickDownloadInstallState.DOWNLOAD_PENDING
                || tempState == QuickDownloadInstallState.DOWNLOAD_RUNNING) {
            key = "resource_download_finished";
        } else if (tempState == QuickDownloadInstallState.INSTALL_RUNNING) {
            key = "unzip_finished";
        }
        if (!TextUtils.isEmpty(key)) {
            reportEvent(paramInfo, key, "failed_cancel", "main", -1, -1);
        }
        LogUtils.e("QuickDownloadInstallTask", packageName + "  任务取消");
        // Listeners stay registered through a cancel, so they can follow a later restart.
        notifyListeners(false, new ForEachQuickDownloadInstallListenerCallback() {
            @Override
            public void stateChange() {
                // Cancel returns the task to IDLE, which lets resume and registerListener
                // treat it as new.
                state = QuickDownloadInstallState.IDLE;
                errorMsg = null;
                pauseCode = 0;
                dispatchState(QuickDownloadInstallTask.this, Integer.MIN_VALUE);
            }

            @Override
            public void callListener(IQuickDownloadInstallExternalInterface listener) throws RemoteException {
                listener.cancel();
            }
        }
        );
    }

    /**
     * 注销监听器
     */
    public final void unRegisterListener(String key) {
        // Only removes the entry; a death link set up in registerListener stays until the binder
        // dies.
        synchronized (this) {
            listeners.remove(key);
        }
    }

    /**
     * 注册监听器，并先把当前状态同步给它
     */
    public final void registerListener(final String key, final IQuickDownloadInstallExternalInterface listener) {
        // A null listener is silently ignored.
        if (listener == null) {
            return;
        }
        final QuickDownloadInstallState tempState;
        final AppMeteInfo tempAppMeteInfo;
        final String tempInfoSyncFailErrorMsg;
        final String tempInstallFailErrorMsg;
        final int tempPauseCode;
        // One consistent snapshot of state, metadata, error and pause code. The size, progress and
        // speed fields are read live further down.
        synchronized (this) {
            tempAppMeteInfo = appMeteInfo;
            tempState = state;
            tempInfoSyncFailErrorMsg = errorMsg;
            tempInstallFailErrorMsg = errorMsg;
            tempPauseCode = pauseCode;
        }
        // Each state that comes after metadata replays infoSyncSuccess first and then the call for
        // that state, matching the order of live notifications. IDLE replays nothing.
        try {
            if (tempState == QuickDownloadInstallState.INFO_SYNC_RUNNING) {
                listener.infoSyncRunning();
            } else if (tempState == QuickDownloadInstallState.INFO_SYNC_FAILURE) {
                // Null metadata means the fetch itself failed; otherwise the metadata was fetched
                // but failed its state check.
                if (tempAppMeteInfo == null) {
                    listener.infoSyncFail(tempInfoSyncFailErrorMsg);
                } else {
                    listener.infoCheckFail(tempAppMeteInfo.getAppInfo().getPackageName(),
                            tempAppMeteInfo.getAppInfo().getAppName(),
                            tempAppMeteInfo.getAppInfo().getIcon(),
                            tempAppMeteInfo.getAppInfo().getAppVersionCode(),
                            tempAppMeteInfo.getState());
                }
            } else if (tempState == QuickDownloadInstallState.DOWNLOAD_PENDING) {
                listener.infoSyncSuccess(tempAppMeteInfo.getAppInfo().getPackageName(),
                        tempAppMeteInfo.getAppInfo().getAppName(),
                        tempAppMeteInfo.getAppInfo().getIcon(),
                        tempAppMeteInfo.getAppInfo().getAppVersionCode(),
                        tempAppMeteInfo.getState());
                // The pending replay may carry zeros, because progress and speed are reset when
                // metadata succeeds.
                listener.downloadProcess(downloadCurrentSize, downloadTotalSize, downloadProgress, downloadSpeed);
            } else if (tempState == QuickDownloadInstallState.DOWNLOAD_RUNNING) {
                listener.infoSyncSuccess(tempAppMeteInfo.getAppInfo().getPackageName(),
                        tempAppMeteInfo.getAppInfo().getAppName(),
                        tempAppMeteInfo.getAppInfo().getIcon(),
                        tempAppMeteInfo.getAppInfo().getAppVersionCode(),
                        tempAppMeteInfo.getState());
                listener.downloadProcess(downloadCurrentSize, downloadTotalSize, downloadProgress, downloadSpeed);
            } else if (tempState == QuickDownloadInstallState.DOWNLOAD_PAUSED) {
                listener.infoSyncSuccess(tempAppMeteInfo.getAppInfo().getPackageName(),
                        tempAppMeteInfo.getAppInfo().getAppName(),
                        tempAppMeteInfo.getAppInfo().getIcon(),
                        tempAppMeteInfo.getAppInfo().getAppVersionCode(),
                        tempAppMeteInfo.getState());
                listener.downloadPaused(tempPauseCode, downloadCurrentSize, downloadTotalSize, downloadProgress, downloadSpeed);
            } else if (tempState == QuickDownloadInstallState.DOWNLOAD_FAILURE) {
                listener.infoSyncSuccess(tempAppMeteInfo.getAppInfo().getPackageName(),
                        tempAppMeteInfo.getAppInfo().getAppName(),
                        tempAppMeteInfo.getAppInfo().getIcon(),
                        tempAppMeteInfo.getAppInfo().getAppVersionCode(),
                        tempAppMeteInfo.getState());
                // Reads the live errorMsg, not the snapshot taken above.
                listener.downloadFail(errorMsg);
            } else if (tempState == QuickDownloadInstallState.INSTALL_RUNNING) {
                listener.infoSyncSuccess(tempAppMeteInfo.getAppInfo().getPackageName(),
                        tempAppMeteInfo.getAppInfo().getAppName(),
                        tempAppMeteInfo.getAppInfo().getIcon(),
                        tempAppMeteInfo.getAppInfo().getAppVersionCode(),
                        tempAppMeteInfo.getState());
                listener.installRunning();
            } else if (tempState == QuickDownloadInstallState.INSTALL_SUCCESS) {
                listener.infoSyncSuccess(tempAppMeteInfo.getAppInfo().getPackageName(),
                        tempAppMeteInfo.getAppInfo().getAppName(),
                        tempAppMeteInfo.getAppInfo().getIcon(),
                        tempAppMeteInfo.getAppInfo().getAppVersionCode(),
                        tempAppMeteInfo.getState());
                listener.installSuccess();
            } else if (tempState == QuickDownloadInstallState.INSTALL_FAILURE) {
                listener.infoSyncSuccess(tempAppMeteInfo.getAppInfo().getPackageName(),
                        tempAppMeteInfo.getAppInfo().getAppName(),
                        tempAppMeteInfo.getAppInfo().getIcon(),
                        tempAppMeteInfo.getAppInfo().getAppVersionCode(),
                        tempAppMeteInfo.getState());
                listener.installFail(tempInstallFailErrorMsg);
            }
            // Keeps the listener only while the task is IDLE or in one of the running states,
            // DOWNLOAD_PENDING included. In any other state it gets the replay above and is not
            // stored. An empty key also means replay only.
            synchronized (this) {
                if (state != QuickDownloadInstallState.IDLE && !isRunning()) {
                    return;
                }
                if (!TextUtils.isEmpty(key)) {
                    listeners.put(key, listener);
                } else {
                    return;
                }
                // A listener whose asBinder returns null stays stored with no death link.
                IBinder binder = listener.asBinder();
                if (binder == null) {
                    return;
                }
                // A binder that died during the replay is put and then removed again at once.
                // unRegisterListener re-enters this lock, which Java monitors allow.
                if (!binder.isBinderAlive()) {
                    unRegisterListener(key);
                    return;
                }
                // When the remote process dies, the entry is dropped and the recipient unlinks
                // itself so it is not held any longer.
                IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        unRegisterListener(key);
                        binder.unlinkToDeath(this, 0);
                    }
                };
                try {
                    binder.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    // If linking fails, the listener stays stored; notifyListeners drops it the
                    // first time a call to it throws RemoteException.
                    e.printStackTrace();
                }
            }
        } catch (RemoteException e) {
            // 监听方已失效，不再注册
        }

    }

    /**
     * 执行应用信息请求
     */
    public final void requestAppInfo() {
        // Stays null when the launch source is missing or cannot be parsed, so the request does
        // not state whether this is a trial play.
        Boolean isFromTrialPlay = null;
        try {
            Source source = Source.fromJson(paramInfo.getLaunchSource());
            if (source != null) {
                isFromTrialPlay = SourceUtils.isFromTrialPlay(source);
            }
        } catch (Exception e) {
            // 来源解析失败时不区分是否试玩
        }

        // A blocking network call. The fresh path in resume runs this on the appDownloadInstall
        // executor; the recovery path calls it on resume's own thread.
        NetResponse<AppMeteInfo> response = downloadModel.getAppMeteInfo(packageName, false, isFromTrialPlay);

        // The response is dropped if the task left the running states while the request was in
        // flight, for example when a cancel returned it to IDLE.
        if (!isRunning()) {
            return;
        }
        // An unsuccessful response or one without app info counts as a fetch failure.
        if (!response.isSuccess() ||
                response.getData().getAppInfo() == null) {
            handleInfoFetchFail("appMeteInfo or appInfo is null",true);
            return;
        }
        // The server returned metadata whose state fails checkAppInfoState.
        if (!response.getData().checkAppInfoState()) {
            handleInfoCheckFail(response.getData(),true);
            return;
        }
        handleInfoSuccess(response.getData(), true);
        // Skips the download when the package is already installed at the same version. For
        // example, server version 120 against an installed 120 ends in install success, while 121
        // proceeds to download.
        DownloadInstallResult result = GameDownloadInstallManager.getInstance().getDownloadInstallResult(packageName);
        if (result.getState() == DownloadInstallState.INSTALL_SUCCESS) {
            AppInfo info = response.getData().getAppInfo();
            if (result.getAppMeteInfo() != null && result.getAppMeteInfo().getAppInfo() != null
                    && info.getAppVersionCode() == result.getAppMeteInfo().getAppInfo().getAppVersionCode()) {
                handleInstallSuccess();
                return;
            }
        }
        // Reads the field just set by handleInfoSuccess.
        AppMeteInfo tempAppInfo = appMeteInfo;
        // A non-empty srpk list selects the sub-package flow; a null or empty list selects the
        // whole-package flow.
        if (!(tempAppInfo.getAppInfo().getSrpkInfos() == null || tempAppInfo.getAppInfo().getSrpkInfos().isEmpty())) {
            // 有分包信息时按分包下载安装
            flow = new QuickSubPackageDownloadInstallFlow(appMeteInfo, paramInfo, new MQuickDownloadInstallInterface());
        } else {
            flow = new QuickWholePackageDownloadInstallFlow(appMeteInfo, paramInfo, new MQuickDownloadInstallInterface());
        }
        // A null record means a fresh download with no earlier progress to recover.
        flow.startDownloadInstall(null);
    }

    /**
     * 恢复任务
     * @param ignoreError 为 true 时失败状态的任务也重新开始
     * @param canNot 为 true 时失败状态的任务不再重试
     */
    public final void resume(boolean ignoreError, boolean canNot) {
        // Returns at once if the task is installed or running. Paused and failure states are
        // handled by the two flags, and everything else starts a new run or recovers from the
        // record.
        AppMeteInfo temp = null;
        QuickGameDownloadRecordTable tempTable = null;
        synchronized (this) {
            tempTable = this.recordTable;
            // The record is consumed on the first call, so recovery from it happens at most once.
            // The nested resume below already sees null and takes the plain request path.
            this.recordTable = null;
            // Resuming an installed or running task does nothing; the record has still been
            // consumed above.
            if (state == QuickDownloadInstallState.INSTALL_SUCCESS || isRunning()) {
                return;
            }
            // Example: resume(false, false) in DOWNLOAD_FAILURE calls resume(true, false), which
            // then starts over. resume(false, true) leaves the failure in place.
            if (!ignoreError &&
                    (state == QuickDownloadInstallState.INFO_SYNC_FAILURE ||
                            state == QuickDownloadInstallState.DOWNLOAD_PAUSED ||
                            state == QuickDownloadInstallState.DOWNLOAD_FAILURE ||
                            state == QuickDownloadInstallState.INSTALL_FAILURE)) {
                // A pause is never restarted from here unless ignoreError is true.
                if (canNot || state == QuickDownloadInstallState.DOWNLOAD_PAUSED) {
                    return;
                }
                // This recursion happens while the monitor is held, which Java's reentrant
                // monitors allow.
                resume(true, false);
                return;
            }
            // Continues the existing download rather than refetching. A paused task with no flow,
            // reached only with ignoreError, starts over instead.
            if (state == QuickDownloadInstallState.DOWNLOAD_PAUSED && flow != null) {
                flow.resume();
                return;
            }
        }

        // Recovery path, taken only when a record with a package name was passed to the
        // constructor.
        if (tempTable != null && !TextUtils.isEmpty(tempTable.packageName)) {
            //需要恢复任务 而且有数据库记录
            paramInfo.setScene("fast_install_retry_download");
            LogUtils.i("QuickDownloadInstallTask", packageName + "  异常任务恢复开始");
            // Enters INFO_SYNC_RUNNING without posting an event, so the requestAppInfo call below
            // sees a running task.
            startDownload(false);
            String packageName = tempTable.packageName;
            // Uses metadata cached in the local table instead of fetching it again.
            AppMeteTable appMeteTable = DownloadModel.getAppMeteTableDao().queryByPackageName(packageName);
            if (appMeteTable != null) {
                temp = AppMeteInfo.parseAppMeteInfo(appMeteTable.appMeteData);
            }
            // With no cached metadata, a record saved before metadata arrived fetches it again.
            // Any later saved state is reported as a fetch failure with the saved error message.
            if (temp == null) {
                if (tempTable.quickDownloadInstallState == QuickDownloadInstallState.IDLE.getValue()
                        || tempTable.quickDownloadInstallState == QuickDownloadInstallState.INFO_SYNC_RUNNING.getValue()) {
                    requestAppInfo();
                    return;
                }
                handleInfoFetchFail(tempTable.errorMsg, false);
                return;
            }
            // A saved info failure, or cached metadata that now fails its check, is replayed as a
            // check failure.
            if (tempTable.quickDownloadInstallState == QuickDownloadInstallState.INFO_SYNC_FAILURE.getValue()
                    || !temp.checkAppInfoState()) {
                handleInfoCheckFail(temp, false);
                return;
            }
            handleInfoSuccess(temp, false);
            // Unlike requestAppInfo, this install check does not compare version codes.
            if (GameDownloadInstallManager.getInstance().getDownloadInstallResult(tempTable.packageName)
                    .getState() == DownloadInstallState.INSTALL_SUCCESS) {
                handleInstallSuccess();
                return;
            }
            // The record goes to the flow so it can pick up where the earlier download stopped.
            final QuickGameDownloadRecordTable novel = tempTable;
            // Flow creation and start run on the appDownloadInstall executor, off the caller's
            // thread.
            Executors.appDownloadInstall().execute(new Runnable() {
                @Override
                public void run() {
                    AppMeteInfo tempAppInfo = appMeteInfo;
                    if (!(tempAppInfo.getAppInfo().getSrpkInfos() == null || tempAppInfo.getAppInfo().getSrpkInfos().isEmpty())) {
                        // 有分包信息时按分包下载安装
                        flow = new QuickSubPackageDownloadInstallFlow(appMeteInfo, paramInfo, new MQuickDownloadInstallInterface());
                    } else {
                        flow = new QuickWholePackageDownloadInstallFlow(appMeteInfo, paramInfo, new MQuickDownloadInstallInterface());
                    }
                    flow.startDownloadInstall(novel);
                }
            });
            return;
        }
        // Fresh path: announces INFO_SYNC_RUNNING and posts the event, then fetches metadata on
        // the worker.
        startDownload(true);
        Executors.appDownloadInstall().execute(new Runnable() {
            @Override
            public void run() {
                requestAppInfo();
            }
        });
    }

    /**
     * Receives the flow's callbacks and turns each one into a task transition. It is an inner
     * class so it can write the outer task's fields.
     */
    public class MQuickDownloadInstallInterface implements QuickBaseDownloadInstallFlow.DownloadInstallListener {

        /**
         * The interval argument reaches dispatchState, which records it as downloadId.
         */
        @Override
        public final void downloadPending(final long interval) {
            reportEvent(paramInfo, "resource_start_download", null, "main", -1, -1);
            LogUtils.i("QuickDownloadInstallTask", packageName + "  下载等待");
            notifyListeners(false, new ForEachQuickDownloadInstallListenerCallback() {
                @Override
                public void stateChange() {
                    // Keeps the sizes and progress already reached and clears only the speed.
                    state = QuickDownloadInstallState.DOWNLOAD_PENDING;
                    errorMsg = null;
                    pauseCode = 0;
                    downloadSpeed = 0;
                    dispatchState(QuickDownloadInstallTask.this, interval);
                }

                @Override
                public void callListener(IQuickDownloadInstallExternalInterface listener) throws RemoteException {
                    listener.downloadPending();
                }
            }
            );
        }

        /**
         * Has no state guard and reports no analytics; each progress tick sets DOWNLOAD_RUNNING
         * and refreshes all four fields.
         */
        @Override
        public final void downloadProcess(final long interval, final long currentSize, final long totalSize, final float progress, final long speed) {
            notifyListeners(false, new ForEachQuickDownloadInstallListenerCallback() {
                @Override
                public void stateChange() {
                    state = QuickDownloadInstallState.DOWNLOAD_RUNNING;
                    errorMsg = null;
                    pauseCode = 0;
                    downloadCurrentSize = currentSize;
                    downloadTotalSize = totalSize;
                    downloadProgress = progress;
                    downloadSpeed = speed;
                    dispatchState(QuickDownloadInstallTask.this, interval);
                }

                @Override
                public void callListener(IQuickDownloadInstallExternalInterface listener) throws RemoteException {
                    listener.downloadProcess(currentSize, totalSize, progress, speed);
                }
            }
            );
        }

        /**
         * A pause is accepted only while pending or running, so a pause arriving after a cancel,
         * failure or install is ignored.
         */
        @Override
        public final void downloadPaused(final int code, final long interval, final long currentSize, final long totalSize, final float progress, final long speed) {
            synchronized (QuickDownloadInstallTask.this) {
                if (state != QuickDownloadInstallState.DOWNLOAD_PENDING &&
                        state != QuickDownloadInstallState.DOWNLOAD_RUNNING) {
                    return;
                }
            }
            LogUtils.i("QuickDownloadInstallTask", packageName + " 下载暂停");
            notifyListeners(false, new ForEachQuickDownloadInstallListenerCallback() {
                @Override
                public void stateChange() {
                    state = QuickDownloadInstallState.DOWNLOAD_PAUSED;
                    errorMsg = null;
                    // Stored so that registerListener and toExternalState can pass the code on.
                    pauseCode = code;
                    downloadCurrentSize = currentSize;
                    downloadTotalSize = totalSize;
                    downloadProgress = progress;
                    downloadSpeed = speed;
                    dispatchState(QuickDownloadInstallTask.this, interval);
                }

                @Override
                public void callListener(IQuickDownloadInstallExternalInterface listener) throws RemoteException {
                    listener.downloadPaused(code, currentSize, totalSize, progress, speed);
                }
            }
            );
        }

        @Override
        public final void downloadFail(final String errorMsgParam) {
            // Reports the last known total size and the time elapsed since startDownload.
            reportEvent(paramInfo, "resource_download_finished", "failed_error=" + errorMsgParam, "main", downloadTotalSize, SystemClock.elapsedRealtime() - startTime);
            LogUtils.e("QuickDownloadInstallTask", packageName + "  下载失败 error=" + errorMsgParam);
            notifyListeners(false, new ForEachQuickDownloadInstallListenerCallback() {
                @Override
                public void stateChange() {
                    state = QuickDownloadInstallState.DOWNLOAD_FAILURE;
                    errorMsg = errorMsgParam;
                    pauseCode = 0;
                    downloadSpeed = 0;
                    dispatchState(QuickDownloadInstallTask.this, Integer.MIN_VALUE);
                }

                @Override
                public void callListener(IQuickDownloadInstallExternalInterface listener) throws RemoteException {
                    listener.downloadFail(errorMsgParam);
                }
            }
            );
        }

        @Override
        public final void installRunning() {
            // Announces that the download has completed, before the state becomes INSTALL_RUNNING.
            ApplicationGame.getInstance().getApplication().sendBroadcast(new Intent("com.xiaomi.minigame.SDK_DOWNLOAD_COMPLETE"));
            // Reaching install is what marks the download stage as succeeded in reporting.
            reportEvent(paramInfo, "resource_download_finished", "succeed", "main", downloadTotalSize, SystemClock.elapsedRealtime() - startTime);
            LogUtils.i("QuickDownloadInstallTask", packageName + "  下载成功开始安装");
            notifyListeners(false, new ForEachQuickDownloadInstallListenerCallback() {
                @Override
                public void stateChange() {
                    state = QuickDownloadInstallState.INSTALL_RUNNING;
                    errorMsg = null;
                    pauseCode = 0;
                    dispatchState(QuickDownloadInstallTask.this, Integer.MIN_VALUE);
                }

                @Override
                public void callListener(IQuickDownloadInstallExternalInterface listener) throws RemoteException {
                    listener.installRunning();
                }
            }
            );
        }

        @Override
        public final void installSuccess() {
            handleInstallSuccess();
        }


        /**
         * Keeps the message so that a listener registering later gets installFail with it.
         */
        @Override
        public final void installFail(final String errorMsgParam) {
            reportEvent(paramInfo, "unzip_finished", "failed_error=" + errorMsgParam, "main", -1, -1);
            LogUtils.e("QuickDownloadInstallTask", packageName + "  安装失败 error=" + errorMsgParam);
            notifyListeners(false, new ForEachQuickDownloadInstallListenerCallback() {
                @Override
                public void stateChange() {
                    state = QuickDownloadInstallState.INSTALL_FAILURE;
                    errorMsg = errorMsgParam;
                    pauseCode = 0;
                    dispatchState(QuickDownloadInstallTask.this, Integer.MIN_VALUE);
                }

                @Override
                public void callListener(IQuickDownloadInstallExternalInterface listener) throws RemoteException {
                    listener.installFail(errorMsgParam);
                }
            }
            );
        }

        /**
         * The flow's cancel follows the same path as an external cancel.
         */
        @Override
        public final void cancel() {
            cancel2();
        }
    }

    /**
     * stateChange runs while the task monitor is held and should only update fields. callListener
     * runs outside the lock once per listener, and a RemoteException from it removes that
     * listener.
     */
    public interface ForEachQuickDownloadInstallListenerCallback {
        void stateChange();

        void callListener(IQuickDownloadInstallExternalInterface listener) throws RemoteException;
    }

    /**
     * Called from inside stateChange, so the state read first is the new one. It is captured
     * before posting so that a later transition cannot change this event.
     */
    public static void dispatchState(QuickDownloadInstallTask iDownloadInstallTask, long interval) {
        final QuickDownloadInstallState tempState = iDownloadInstallTask.state;
        // The download events pass their download id here; the others pass Integer.MIN_VALUE.
        if (interval != Integer.MIN_VALUE) {
            iDownloadInstallTask.downloadId = interval;
        }
        // 状态下发在 io 线程执行
        Executors.io().execute(new PriorityRunnable(interval) {
            @Override
            protected void onRun() {
                // Converts to the shared download-install state code before posting.
                int state = QuickDownloadInstallStateConverter.toGameDownloadInstallState(tempState);
                EventBus.getDefault().post(new QuickGameDownloadInstallStateEvent(iDownloadInstallTask.packageName, state));
            }
        });
    }


    /**
     * Runs in two phases: first the transition under the lock, then listener calls on a snapshot
     * outside the lock. Removals happen under the lock again at the end.
     */
    public final void notifyListeners(boolean isDelete, ForEachQuickDownloadInstallListenerCallback callback) {
        HashMap<String, IQuickDownloadInstallExternalInterface> tempListeners = null;
        ArrayList<String> needRemoveList = new ArrayList<>();
        synchronized (this) {
            // Keeping the transition inside the lock means registerListener's snapshot sees either
            // the state before it or the state after it, never a mix.
            callback.stateChange();
            // Calling the copy lets listeners register or unregister during callbacks without a
            // concurrent modification error.
            tempListeners = new HashMap<>(listeners);
        }
        Set<Map.Entry<String, IQuickDownloadInstallExternalInterface>> entries = tempListeners.entrySet();
        // The order in which listeners are called follows HashMap iteration, which is unspecified.
        for (Map.Entry<String, IQuickDownloadInstallExternalInterface> temp : entries) {
            try {
                callback.callListener(temp.getValue());
                if (isDelete) {
                    needRemoveList.add(temp.getKey());
                }
            } catch (RemoteException e) {
                // A listener whose call throws RemoteException is treated as dead.
                needRemoveList.add(temp.getKey());
            }
        }
        if (needRemoveList.isEmpty()) {
            return;
        }
        synchronized (this) {
            for (String key : needRemoveList) {
                // Removal is by key, so a listener re-registered under the same key while the
                // callbacks ran is removed as well.
                this.listeners.remove(key);
            }
        }
    }


    /**
     * Builds one analytics record per call, and every ParamInfo field is included even when null.
     */
    public static void reportEvent(ParamInfo paramInfo, String stage, String result, String resourceType, long resourceSize, long duration) {
        Map<String, Object> params = new HashMap<>();
        params.put("launch_source", paramInfo.getLaunchSource());
        params.put("launch_deeplink", paramInfo.getLaunchDeeplink());
        params.put("launch_channel_id", paramInfo.getLaunchChannelId());
        params.put("launch_pkg_name", paramInfo.getLaunchPkgName());
        params.put("launch_type", paramInfo.getLaunchType());
        params.put("host_process_status", paramInfo.getHostProcessStatus());
        params.put("host_session_id", paramInfo.getHostSessionId());
        params.put("exp_id", paramInfo.getExpId());
        params.put("scene", paramInfo.getScene());
        params.put("download_session_id", paramInfo.getDownloadSessionId());
        params.put("plan_id", paramInfo.getPlanId());
        params.put("stage", stage);

        // A null or empty result or resource type is left out of the record.
        if (!TextUtils.isEmpty(result)) {
            params.put("result", result);
        }
        if (!TextUtils.isEmpty(resourceType)) {
            params.put("resource_type", resourceType);
        }
        // A negative size or duration is left out; callers pass -1 to skip them.
        if (resourceSize >= 0) {
            params.put("resource_size", resourceSize);
        }
        if (duration >= 0) {
            params.put("duration", duration);
        }
        // These two fields are always sent with the same constant values.
        params.put("relaunch_info", "initial_launch");
        params.put("fuid", "0");

        DataReportManager.getInstance().report(null, "download", params);
    }

    /**
     * Holding the monitor gives a consistent snapshot of all fields.
     */
    public final synchronized DownloadInstallExternalState toExternalState() {
        String tempPackageName = packageName;
        // Prefers the package name from the metadata over the constructor argument when both
        // exist.
        if (appMeteInfo != null && appMeteInfo.getAppInfo() != null) {
            tempPackageName = appMeteInfo.getAppInfo().getPackageName();
        }
        DownloadInstallExternalState result = new DownloadInstallExternalState();
        result.setPackageName(tempPackageName);
        result.setDownloadCurrentSize(downloadCurrentSize);
        result.setDownloadTotalSize(downloadTotalSize);
        result.setDownloadProgress(downloadProgress);
        result.setDownloadSpeed(downloadSpeed);
        result.setSource(paramInfo.getLaunchSource());
        result.setDownloadPauseCode(pauseCode);
        // Failures map to negative codes and progress to ascending codes from 0 to 5. For example,
        // DOWNLOAD_PAUSED gives -3 and INSTALL_SUCCESS gives 5.
        int tempState = 0;
        if (state == QuickDownloadInstallState.IDLE) {
            tempState = 0;
        } else if (state == QuickDownloadInstallState.INFO_SYNC_RUNNING) {
            tempState = 1;
        } else if (state == QuickDownloadInstallState.INFO_SYNC_FAILURE) {
            tempState = -2;
        } else if (state == QuickDownloadInstallState.DOWNLOAD_PENDING) {
            tempState = 2;
        } else if (state == QuickDownloadInstallState.DOWNLOAD_RUNNING) {
            tempState = 3;
        } else if (state == QuickDownloadInstallState.DOWNLOAD_PAUSED) {
            tempState = -3;
        } else if (state == QuickDownloadInstallState.DOWNLOAD_FAILURE) {
            tempState = -4;
        } else if (state == QuickDownloadInstallState.INSTALL_RUNNING) {
            tempState = 4;
        } else if (state == QuickDownloadInstallState.INSTALL_SUCCESS) {
            tempState = 5;
        } else if (state == QuickDownloadInstallState.INSTALL_FAILURE) {
            tempState = -5;
        }
        result.setState(tempState);

        // The last argument is true only for the installed state.
        result.setInfo(MinaExternalAppInfo.createMinaExternalAppInfo(appMeteInfo, paramInfo, tempState == 5));
        return result;
    }

}
