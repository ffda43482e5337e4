/*
 * Tracks one download-and-install job and fans its progress out to remote listeners keyed by
 * caller-chosen strings. Flow events arrive through MDownloadInstallListener. Each one checks the
 * state under the task monitor, reports an analytics event and calls notifyListeners.
 * notifyListeners runs the callback's stateChange under the monitor and then calls each listener
 * outside it. The task uses two locks: dispatchLock is always taken first and the task monitor
 * inside it. notifyListeners, cancelTask and registerListener all run under dispatchLock, so a new
 * listener's replay of the current state can never interleave with a live event. Callers must
 * therefore not hold the task monitor when calling those three.
 */
package com.xiaomi.minigame.gamedownloadlib.downloadinstall.task;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.datareport.DataReportManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.IDownloadInstallInterface;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.taskflow.BaseDownloadInstallFlow;
import com.xiaomi.minigame.gamedownloadlib.netmodel.DownloadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class DownloadInstallTask {

    /**
     * Used as the log prefix and passed as the key of the meta-info fetch.
     */
    public final String taskKey;
    /**
     * Never null: the constructor substitutes an empty ParamInfo, and reportEvent reads from it
     * without checks.
     */
    public final ParamInfo paramInfo;
    public final DownloadModel downloadModel = new DownloadModel();
    /**
     * Guarded by the task monitor. Registering a key that is already present replaces the old
     * listener, and removeListener unlinks the old listener's death recipient.
     */
    public final HashMap<String, IDownloadInstallInterface> listeners = new HashMap<>();
    // The death recipient linked for each stored listener, by key.
    private final HashMap<String, IBinder.DeathRecipient> deathRecipients = new HashMap<>();
    /**
     * Volatile so it can be read without the monitor, as cancelTaskInOrder does for oldState.
     */
    public volatile DownloadInstallState state = DownloadInstallState.IDLE;

    // Held while listeners are called: by a state change's notification and by a new listener's replay.
    private final Object dispatchLock = new Object();
    /**
     * Null until a fetch succeeds. In INFO_SYNC_FAILURE, null means the fetch itself failed, while
     * a value means the info failed its check.
     */
    public volatile AppMeteInfo appMeteInfo;
    /**
     * Created at most once by the fetch runnable and then reused.
     */
    public volatile BaseDownloadInstallFlow flow;
    /**
     * Holds the error of a failed state and is null in the other states; the replay sends it to
     * late listeners.
     */
    public volatile String errorMessage;
    /**
     * Handed to each flow so that its events become state changes of this task.
     */
    public final MDownloadInstallListener flowListener = new MDownloadInstallListener();
    //打点参数，任务开始时间
    public volatile long startTime = SystemClock.elapsedRealtime();

    public DownloadInstallTask(String taskKey, ParamInfo paramInfo) {
        this.taskKey = taskKey;
        if (paramInfo != null) {
            this.paramInfo = paramInfo;
        } else {
            this.paramInfo = new ParamInfo();
        }
    }

    //打点 download事件，资源下载状态跟踪
    public static void reportEvent(ParamInfo paramInfo, String stage, String result, String resourceType,
                                   long resourceSize, long duration) {
        // Builds the parameters of one "download" event. result and resourceType are left out when
        // empty, and resourceSize and duration are left out when negative, which is why callers
        // pass -1 to omit them. For example, a failed download with 0 bytes still sends
        // resource_size 0.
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

        if (!TextUtils.isEmpty(result)) {
            params.put("result", result);
        }

        if (!TextUtils.isEmpty(resourceType)) {
            params.put("resource_type", resourceType);
        }

        if (resourceSize >= 0) {
            params.put("resource_size", resourceSize);
        }

        if (duration >= 0) {
            params.put("duration", duration);
        }

        params.put("relaunch_info", "initial_launch");
        params.put("fuid", "0");
        DataReportManager.getInstance().reportEvent(null, "download", params);
    }

    /**
     * True only for running states: IDLE and the four end states return false. It is synchronized
     * so that callers can combine it with other state checks inside one monitor block.
     */
    public final synchronized boolean isInProgress() {
        return state != DownloadInstallState.IDLE &&
                state != DownloadInstallState.INFO_SYNC_FAILURE &&
                state != DownloadInstallState.DOWNLOAD_FAILURE &&
                state != DownloadInstallState.INSTALL_SUCCESS &&
                state != DownloadInstallState.INSTALL_FAILURE;
    }

    /**
     * stateChange and the copy of the listener map happen in one locked step. Each listener is
     * then called outside the lock, so no remote call is made while the task lock is held. A
     * listener whose call throws RemoteException is dropped. With needUnregister true, every
     * listener that was called is dropped as well. Runs under the dispatch lock, as a listener's
     * replay does, so that each listener gets the events in order and none between its replay and
     * its registration.
     */
    public final void notifyListeners(boolean needUnregister, ForEachDownloadInstallListenerCallback callback) {
        synchronized (dispatchLock) {
            notifyListenersInOrder(needUnregister, callback);
        }
    }

    /**
     * The snapshot of the listeners is taken in the same locked step as stateChange.
     * unregisterListener or a binder death can therefore change the map while the calls run,
     * without the iteration failing.
     */
    private void notifyListenersInOrder(boolean needUnregister, ForEachDownloadInstallListenerCallback callback) {
        HashMap<String, IDownloadInstallInterface> copy;
        ArrayList<String> needUnregisterList = new ArrayList<>();
        synchronized (this) {
            callback.stateChange();
            copy = new HashMap<>(listeners);
        }
        for (Map.Entry<String, IDownloadInstallInterface> entry : copy.entrySet()) {
            try {
                callback.dispatch(entry.getValue());
                // Terminal events pass true, so a listener is dropped once it has received the
                // final event. On a RemoteException the listener is dropped regardless of the
                // flag.
                if (needUnregister) {
                    needUnregisterList.add(entry.getKey());
                }
            } catch (RemoteException exception) {
                needUnregisterList.add(entry.getKey());
            }
        }
        // Registration also waits on dispatchLock, so a key cannot be re-registered between the
        // snapshot and this removal. The removal drops the listener that was actually called.
        if (!needUnregisterList.isEmpty()) {
            synchronized (this) {
                for (String key : needUnregisterList) {
                    removeListener(key);
                }
            }
        }
    }

    public final void cancelTask() {
        synchronized (dispatchLock) {
            cancelTaskInOrder();
        }
    }

    /**
     * Cancelling puts the task back in IDLE from any state except IDLE and INSTALL_SUCCESS. A
     * failed task is reset as well: from DOWNLOAD_FAILURE, no stage matches and nothing is
     * reported, but listeners still get cancel.
     */
    private void cancelTaskInOrder() {
        // oldState is read under the dispatch lock, so it is the state the cancel replaces, and is
        // used only to pick the report stage.
        DownloadInstallState oldState = state;
        synchronized (this) {
            if (state == DownloadInstallState.IDLE || state == DownloadInstallState.INSTALL_SUCCESS){
                return;
            }
        }

        String stage = null;
        if (oldState == DownloadInstallState.INFO_SYNC_RUNNING) {
            stage = "get_resource_meta";
        } else if (oldState == DownloadInstallState.DOWNLOAD_RUNNING) {
            stage = "resource_download_finished";
        } else if (oldState == DownloadInstallState.INSTALL_RUNNING) {
            stage = "unzip_finished";
        }

        if (!TextUtils.isEmpty(stage)) {
            reportEvent(paramInfo, stage, "failed_cancel", "main", -1, -1);
        }

        LogUtils.e("DownloadInstallTask", taskKey + "  任务取消");
        // Passing false keeps listeners registered, and because IDLE still accepts registrations,
        // the task can be started again with the same listeners.
        notifyListeners(false, new ForEachDownloadInstallListenerCallback() {
            @Override
            public void dispatch(IDownloadInstallInterface callback) throws RemoteException {
                callback.cancel();
            }

            @Override
            public void stateChange() {
                state = DownloadInstallState.IDLE;
                errorMessage = null;
            }
        });
    }

    public final void registerListener(final String key, final IDownloadInstallInterface listener) {
        synchronized (dispatchLock) {
            replayAndRegister(key, listener);
        }
    }

    /**
     * Replays the current state as the sequence of events that would have reached it, then stores
     * the listener. For example, INSTALL_RUNNING sends infoSyncSuccess followed by installStart,
     * and IDLE sends nothing. A listener that joins during a download gets downloadStart but no
     * earlier progress.
     */
    private void replayAndRegister(final String key, final IDownloadInstallInterface listener) {
        if (listener == null) {
            return;
        }

        final AppMeteInfo finalAppMeteInfo;
        final DownloadInstallState finalState;
        final String finalErrorMessage;
        // A single locked snapshot keeps the state, the info and the error consistent with one
        // another during the replay.
        synchronized (this) {
            finalAppMeteInfo = appMeteInfo;
            finalState = state;
            finalErrorMessage = errorMessage;
        }
        try {
            if (finalState == DownloadInstallState.INFO_SYNC_RUNNING) {
                listener.infoSyncStart();
            } else if (finalState == DownloadInstallState.INFO_SYNC_FAILURE) {
                if (finalAppMeteInfo == null) {
                    listener.infoSyncFail(finalErrorMessage);
                } else {
                    listener.infoCheckFail(finalAppMeteInfo);
                }
            } else if (finalState == DownloadInstallState.DOWNLOAD_RUNNING) {
                listener.infoSyncSuccess(finalAppMeteInfo);
                listener.downloadStart();
            } else if (finalState == DownloadInstallState.DOWNLOAD_FAILURE) {
                listener.infoSyncSuccess(finalAppMeteInfo);
                listener.downloadFail(finalErrorMessage);
            } else if (finalState == DownloadInstallState.INSTALL_RUNNING) {
                listener.infoSyncSuccess(finalAppMeteInfo);
                listener.installStart();
            } else if (finalState == DownloadInstallState.INSTALL_SUCCESS) {
                listener.infoSyncSuccess(finalAppMeteInfo);
                listener.installSuccess();
            } else if (finalState == DownloadInstallState.INSTALL_FAILURE) {
                listener.infoSyncSuccess(finalAppMeteInfo);
                listener.installFail(finalErrorMessage);
            }
            synchronized (this) {
                // The state changes only under the dispatch lock, so it is still the replayed one.
                // A task that has ended does not keep the listener.
                if ((state == DownloadInstallState.IDLE || isInProgress()) && !TextUtils.isEmpty(key)) {
                    // The existing entry is removed first so that its death recipient is unlinked
                    // before the new listener takes the key.
                    removeListener(key);
                    listeners.put(key, listener);
                    final IBinder binder = listener.asBinder();
                    if (binder != null) {
                        // A binder that is already dead is removed at once instead of being
                        // linked.
                        if (!binder.isBinderAlive()) {
                            unregisterListener(key);
                        } else {
                            IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
                                @Override
                                public void binderDied() {
                                    synchronized (DownloadInstallTask.this) {
                                        // This identity check makes a recipient left over from a
                                        // replaced registration leave the newer listener under the
                                        // same key in place.
                                        if (deathRecipients.get(key) == this) {
                                            deathRecipients.remove(key);
                                            listeners.remove(key);
                                        }
                                    }
                                    binder.unlinkToDeath(this, 0);
                                }
                            };
                            try {
                                binder.linkToDeath(deathRecipient, 0);
                                // Stored only if the link succeeds. If linking fails, the listener
                                // stays registered but has no death tracking.
                                deathRecipients.put(key, deathRecipient);
                            } catch (RemoteException remoteException) {
                                remoteException.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (RemoteException exception) {
            // The listener is stored only after every replay call succeeds, so a listener whose
            // replay throws is never registered.
            return;
        }
    }

    /**
     * Takes only the task monitor, not dispatchLock, so it can run while a notification is in
     * flight. A listener already in that notification's snapshot still gets the event.
     */
    public final void unregisterListener(String key) {
        synchronized (this) {
            removeListener(key);
        }
    }

    // Called under the task lock. Removes the listener and unlinks its death recipient.
    private void removeListener(String key) {
        // The unlink happens only when both a listener and a recipient were stored, since dead or
        // unlinkable binders have no recipient.
        IDownloadInstallInterface old = listeners.remove(key);
        IBinder.DeathRecipient recipient = deathRecipients.remove(key);
        if (old != null && recipient != null) {
            try {
                old.asBinder().unlinkToDeath(recipient, 0);
            } catch (NoSuchElementException exception) {
                // The link is already gone.
            }
        }
    }

    /**
     * stateChange runs under the task monitor and must only update fields. dispatch runs once per
     * listener outside the lock, and throwing RemoteException from it drops that listener.
     */
    public interface ForEachDownloadInstallListenerCallback {
        void dispatch(IDownloadInstallInterface callback) throws RemoteException;

        void stateChange();
    }

    public class MDownloadInstallListener implements BaseDownloadInstallFlow.OnDownloadInstallListener {
        @Override
        public final void cancel() {
            // A cancel started by the flow takes the same locked path as an external cancel.
            DownloadInstallTask.this.cancelTask();
        }

        @Override
        public final void downloadStart() {
            synchronized (DownloadInstallTask.this) {
                // Ignored after the task has ended or reached installing, so a late download event
                // cannot move the state back to DOWNLOAD_RUNNING.
                if (!isInProgress() || state == DownloadInstallState.INSTALL_RUNNING) {
                    return;
                }
            }

            //打点，下载开始
            reportEvent(paramInfo, "resource_start_download", null, "main", -1, -1);

            LogUtils.i("DownloadInstallTask", taskKey + "  开始下载");
            notifyListeners(false, new ForEachDownloadInstallListenerCallback() {
                @Override
                public void dispatch(IDownloadInstallInterface callback) throws RemoteException {
                    callback.downloadStart();
                }

                @Override
                public void stateChange() {
                    state = DownloadInstallState.DOWNLOAD_RUNNING;
                    errorMessage = null;
                }
            });
        }

        @Override
        public final void downloadProgressChange(final long downloadedBytes, final long totalBytes, final float progress) {
            synchronized (DownloadInstallTask.this) {
                if (!isInProgress() || state == DownloadInstallState.INSTALL_RUNNING) {
                    return;
                }
            }
            notifyListeners(false, new ForEachDownloadInstallListenerCallback() {
                @Override
                public void dispatch(IDownloadInstallInterface callback) throws RemoteException {
                    callback.downloadProgressChange(downloadedBytes, totalBytes, progress);
                }

                @Override
                public void stateChange() {
                    state = DownloadInstallState.DOWNLOAD_RUNNING;
                    errorMessage = null;
                }
            });
        }

        @Override
        public final void downloadFail(long downloadedBytes, final String error) {
            synchronized (DownloadInstallTask.this) {
                // Only these four end states stop the failure, so once the task has ended, only
                // the first outcome is reported.
                if (state == DownloadInstallState.INFO_SYNC_FAILURE ||
                        state == DownloadInstallState.DOWNLOAD_FAILURE ||
                        state == DownloadInstallState.INSTALL_SUCCESS ||
                        state == DownloadInstallState.INSTALL_FAILURE) {
                    return;
                }
            }

            //打点，下载失败
            reportEvent(paramInfo, "resource_download_finished", "failed_error=" + error, "main", downloadedBytes,
                    SystemClock.elapsedRealtime() - startTime);

            LogUtils.e("DownloadInstallTask", taskKey + "  下载失败 error=" + error);
            // The duration above is measured from startTime. For example, if the task is created
            // at 1000 ms and fails at 4500 ms, the duration is 3500. Listeners are then dropped
            // after this terminal event.
            notifyListeners(true, new ForEachDownloadInstallListenerCallback() {
                @Override
                public void dispatch(IDownloadInstallInterface callback) throws RemoteException {
                    callback.downloadFail(error);
                }

                @Override
                public void stateChange() {
                    state = DownloadInstallState.DOWNLOAD_FAILURE;
                    errorMessage = error;
                }
            });
        }

        @Override
        public final void downloadSuccess(long downloadedBytes) {
            synchronized (DownloadInstallTask.this) {
                if (!isInProgress() || state == DownloadInstallState.INSTALL_RUNNING) {
                    return;
                }
            }
            //打点，下载成功
            reportEvent(paramInfo, "resource_download_finished", "succeed", "main", downloadedBytes,
                    SystemClock.elapsedRealtime() - startTime);

            LogUtils.i("DownloadInstallTask", taskKey + "  下载完成");
            notifyListeners(false, new ForEachDownloadInstallListenerCallback() {
                @Override
                public void dispatch(IDownloadInstallInterface callback) throws RemoteException {
                    callback.downloadSuccess();
                }

                @Override
                public void stateChange() {
                    // A finished download moves the task straight to INSTALL_RUNNING, so a
                    // listener registering now is replayed installStart.
                    state = DownloadInstallState.INSTALL_RUNNING;
                    errorMessage = null;
                }
            });
        }

        @Override
        public final void installSuccess() {
            synchronized (DownloadInstallTask.this) {
                if (state == DownloadInstallState.INFO_SYNC_FAILURE ||
                        state == DownloadInstallState.DOWNLOAD_FAILURE ||
                        state == DownloadInstallState.INSTALL_SUCCESS ||
                        state == DownloadInstallState.INSTALL_FAILURE) {
                    return;
                }
            }

            //打点，安装（解压）成功
            reportEvent(paramInfo, "unzip_finished", "succeed", "main", -1, -1);

            LogUtils.i("DownloadInstallTask", taskKey + "  安装成功");
            // True because this is a terminal event, after which cancelTask also refuses to reset
            // INSTALL_SUCCESS.
            notifyListeners(true, new ForEachDownloadInstallListenerCallback() {
                @Override
                public void dispatch(IDownloadInstallInterface callback) throws RemoteException {
                    callback.installSuccess();
                }

                @Override
                public void stateChange() {
                    state = DownloadInstallState.INSTALL_SUCCESS;
                    errorMessage = null;
                }
            });
        }

        @Override
        public final void installFail(final String error) {
            synchronized (DownloadInstallTask.this) {
                if (state == DownloadInstallState.INFO_SYNC_FAILURE ||
                        state == DownloadInstallState.DOWNLOAD_FAILURE ||
                        state == DownloadInstallState.INSTALL_SUCCESS ||
                        state == DownloadInstallState.INSTALL_FAILURE) {
                    return;
                }
            }

            //打点，安装（解压）失败
            reportEvent(paramInfo, "unzip_finished", "failed_error=" + error, "main", -1, -1);

            LogUtils.e("DownloadInstallTask", taskKey + "  安装失败 error=" + error);
            // The error is kept in errorMessage so that a later registration is replayed
            // installFail with the same text.
            notifyListeners(true, new ForEachDownloadInstallListenerCallback() {
                @Override
                public void dispatch(IDownloadInstallInterface callback) throws RemoteException {
                    callback.installFail(error);
                }

                @Override
                public void stateChange() {
                    state = DownloadInstallState.INSTALL_FAILURE;
                    errorMessage = error;
                }
            });
        }

        @Override
        public final void installStart() {
            synchronized (DownloadInstallTask.this) {
                if (isInProgress() || state == DownloadInstallState.INSTALL_SUCCESS) {
                    return;
                }
            }
            LogUtils.i("DownloadInstallTask", taskKey + "  安装开始");
            notifyListeners(false, new ForEachDownloadInstallListenerCallback() {
                @Override
                public void dispatch(IDownloadInstallInterface callback) throws RemoteException {
                    callback.installStart();
                }

                @Override
                public void stateChange() {
                    state = DownloadInstallState.INSTALL_RUNNING;
                    errorMessage = null;
                }
            });
        }
    }
}
