package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task;

import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallTotalExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState;
import com.xiaomi.minigame.gamequickdownloadlib.dao.QuickGameDownloadRecordTableDao;
import com.xiaomi.minigame.gamequickdownloadlib.database.QuickGameDownloadInstallDatabase;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps one quick download-install task per package. Each task gets an internal listener that
 * records its state (so a restart can resume it), reports it to the listeners of all downloads,
 * and drops the task and its record once it is installed or cancelled. Failed tasks stay, so they
 * can be queried and started again.
 */
public class QuickDownloadInstallTaskSet {

    /**
     * Package name to task, guarded by this set's monitor.
     */
    public final HashMap tasks = new HashMap();

    /**
     * Listeners of all quick downloads by key, guarded by this map's monitor.
     */
    public final HashMap<String, IQuickDownloadInstallTotalExternalInterface> totalListeners = new HashMap<>();

    private QuickGameDownloadRecordTableDao getRecordTableDao() {
        return QuickGameDownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication())
                .getQuickGameDownloadRecordTableDao();
    }

    /**
     * Joins or (re)starts the package's task: a new one starts (from the record when one is given),
     * a failed or paused one is started again, a running or pending one only gains the listener. An
     * empty key or null listener registers nothing.
     */
    public final void startDownloadAndInstall(String packageName, ParamInfo paramInfo, QuickGameDownloadRecordTable recordTable,
                                              String key, IQuickDownloadInstallExternalInterface listener) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        QuickDownloadInstallTask task;
        boolean created = false;
        synchronized (this) {
            task = (QuickDownloadInstallTask) tasks.get(packageName);
            if (task == null) {
                task = new QuickDownloadInstallTask(packageName, paramInfo, recordTable);
                tasks.put(packageName, task);
                task.registerListener(UUID.randomUUID().toString() + System.currentTimeMillis(), new TaskStateListener(task));
                created = true;
            }
        }
        // A new task keeps the caller's listener from the start (it is idle), so the listener hears
        // every event. An existing one is started before the listener is added, so the listener is
        // kept by the running task and gets the current state replayed. A pending download is
        // already on its way.
        if (created) {
            task.registerListener(key, listener);
        }
        if (task.state != QuickDownloadInstallState.DOWNLOAD_PENDING) {
            task.resume(true, false);
        }
        if (!created) {
            task.registerListener(key, listener);
        }
    }

    /**
     * Cancels the package's task and drops it with its record.
     */
    public final void cancelDownloadAndInstall(String packageName) {
        QuickDownloadInstallTask task;
        synchronized (this) {
            task = (QuickDownloadInstallTask) tasks.get(packageName);
        }
        if (task == null) {
            return;
        }
        if (task.flow != null) {
            task.flow.cancel3();
        }
        task.cancel2();
        removeTask(task);
    }

    private void removeTask(QuickDownloadInstallTask task) {
        synchronized (this) {
            if (tasks.get(task.packageName) == task) {
                tasks.remove(task.packageName);
            }
        }
        getRecordTableDao().deleteByPackageName(task.packageName);
    }

    public final void registerTotalListener(String key, IQuickDownloadInstallTotalExternalInterface listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        synchronized (totalListeners) {
            totalListeners.put(key, listener);
        }
    }

    public final void unRegisterTotalListener(String key) {
        synchronized (totalListeners) {
            totalListeners.remove(key);
        }
    }

    /**
     * Tells every listener of all downloads; one whose call throws RemoteException is dropped.
     */
    public final void notifyTotalListeners(HashMap<String, DownloadInstallExternalState> stateMap) {
        HashMap<String, IQuickDownloadInstallTotalExternalInterface> copy;
        synchronized (totalListeners) {
            copy = new HashMap<>(totalListeners);
        }
        ArrayList<String> dead = new ArrayList<>();
        for (Map.Entry<String, IQuickDownloadInstallTotalExternalInterface> entry : copy.entrySet()) {
            try {
                entry.getValue().onDownloadInstallChanged(stateMap);
            } catch (RemoteException e) {
                dead.add(entry.getKey());
            }
        }
        synchronized (totalListeners) {
            for (String key : dead) {
                totalListeners.remove(key);
            }
        }
    }

    /**
     * The internal listener of one task. Each event is handled on the io executor: the task's
     * state is written to its record and sent to the listeners of all downloads; an install or a
     * cancel ends the task.
     */
    public class TaskStateListener extends IQuickDownloadInstallExternalInterface.Stub {
        private final QuickDownloadInstallTask task;

        public TaskStateListener(QuickDownloadInstallTask task) {
            this.task = task;
        }

        private void onStateChanged(final boolean finished) {
            Executors.io().execute(() -> {
                DownloadInstallExternalState externalState = task.toExternalState();
                if (finished) {
                    removeTask(task);
                } else {
                    getRecordTableDao().insertAndUpdate(new QuickGameDownloadRecordTable(task.packageName,
                            task.state.getValue(), task.downloadId, task.downloadCurrentSize, task.downloadTotalSize,
                            task.downloadProgress, task.downloadSpeed, task.errorMsg, task.paramInfo.toString()));
                }
                HashMap<String, DownloadInstallExternalState> stateMap = new HashMap<>();
                stateMap.put(task.packageName, externalState);
                notifyTotalListeners(stateMap);
            });
        }

        @Override
        public void infoSyncRunning() {
            onStateChanged(false);
        }

        @Override
        public void infoSyncSuccess(String packageName, String appName, String iconUrl, int versionCode, String state) {
            onStateChanged(false);
        }

        @Override
        public void infoSyncFail(String errorMsg) {
            onStateChanged(false);
        }

        @Override
        public void infoCheckFail(String packageName, String appName, String iconUrl, int versionCode, String state) {
            onStateChanged(false);
        }

        @Override
        public void downloadPending() {
            onStateChanged(false);
        }

        @Override
        public void downloadProcess(long currentByteLength, long totalByteLength, float progress, long currentSpeed) {
            onStateChanged(false);
        }

        @Override
        public void downloadPaused(int pauseCode, long currentByteLength, long totalByteLength, float progress, long currentSpeed) {
            onStateChanged(false);
        }

        @Override
        public void downloadFail(String errorMsg) {
            onStateChanged(false);
        }

        @Override
        public void installRunning() {
            onStateChanged(false);
        }

        @Override
        public void installSuccess() {
            onStateChanged(true);
        }

        @Override
        public void installFail(String errorMsg) {
            onStateChanged(false);
        }

        @Override
        public void cancel() {
            onStateChanged(true);
        }
    }
}
