/*
 * Runs one file download through a system download manager and reports its state to remote
 * listeners, keyed by game name. start takes one of three paths: it restores a paused download
 * from a saved record, it re-attaches to a running or pending one after asking the engine for its
 * live status, or, on a background executor, it reuses a finished file whose MD5 matches or
 * enqueues a new download into the temporary path. Progress comes in through MDownloadListener,
 * which calls pending, running, pause, success, fail or cancel. Each of these checks that the
 * transition is allowed, writes the shared fields under the task's monitor, and then notifies a
 * snapshot of the listeners outside the lock. On success the temporary file is hashed and renamed
 * to the final path.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.task;

import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.executor.NameRunnable;
import com.xiaomi.minigame.gamebaselib.utils.FileHelper;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.IQuickDownloadFileInterface;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task.QuickDownloadInstallState;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;
import com.xiaomi.minigame.gamequickdownloadlib.utils.SystemDownloadReflectUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields read from other threads are volatile so they can be read without the lock, but every
 * state transition writes them inside notifyListeners' synchronized stateChange.
 */
public class QuickDownloadFileTask {
    public final QuickDownloadFileEngine engine;
    public final ParamInfo launchParam;
    /**
     * start reads this and sets it to null on its first call, so a saved record drives recovery
     * only once; later calls take the fresh-download path.
     */
    public volatile QuickGameDownloadRecordTable recordTable;
    public final String url;
    public final String name;
    public final String tempPath;
    public final String filePath;
    public final String expectedMd5;
    /**
     * Holds the sizeKb value unchanged until the first running or pause report replaces it with
     * the byte count given by the download manager.
     */
    public volatile long totalBytes;
    public final long sizeKb;

    /**
     * Guarded by this task's monitor. Keys are game names, so registering again under the same
     * name replaces the earlier listener.
     */
    public final HashMap<String, IQuickDownloadFileInterface> listeners = new HashMap<>();
    /**
     * Kept in step with listeners under the same key; whenever a listener is dropped, its
     * recipient must be removed and unlinked here too.
     */
    private final HashMap<String, IBinder.DeathRecipient> deathRecipients = new HashMap<>();
    // -2147483648L means no download id is assigned
    public volatile long downloadId = -2147483648L;
    public volatile long currentBytes;
    public volatile float progress;
    public volatile long speed;
    public volatile QuickDownloadFileState state = QuickDownloadFileState.IDLE;
    public volatile String errorMessage;
    /**
     * Every transition except pause sets this to 0; pause stores the reported reason, and start
     * passes the current value back in when it restores a paused record.
     */
    public volatile int pauseReason = 5;

    public QuickDownloadFileTask(QuickDownloadFileEngine engine, ParamInfo paramInfo, QuickGameDownloadRecordTable record, String url, String gamePackage, long sizeKb, String tempPath, String filePAth, String md5) {
        this.engine = engine;
        launchParam = paramInfo;
        this.recordTable = record;
        this.url = url;
        this.name = gamePackage;
        this.sizeKb = sizeKb;
        this.tempPath = tempPath;
        this.filePath = filePAth;
        this.expectedMd5 = md5;
        this.totalBytes = this.sizeKb;
    }

    /**
     * Splits a transition in two: stateChange runs once under the task's lock, and applyToListener
     * runs once per listener outside it and may throw RemoteException.
     */
    public interface ForEachQuickDownloadListenerCallback {
        void stateChange();

        void applyToListener(IQuickDownloadFileInterface listener) throws RemoteException;
    }

    /**
     * Applies the state change and copies the listener map in one synchronized block, so each
     * listener is called after the new state is in place. The calls then run outside the lock, so
     * a slow remote call does not hold the monitor. Any listener that throws RemoteException is
     * dropped. When removeListeners is true, every listener called without error is dropped as
     * well. Example: two listeners, one of which throws, with removeListeners false: only the one
     * that threw is removed.
     */
    public final void notifyListeners(boolean removeListeners, ForEachQuickDownloadListenerCallback callback) {
        ArrayList<String> removeList = new ArrayList<>();
        HashMap<String, IQuickDownloadFileInterface> copy;
        synchronized (this) {
            callback.stateChange();
            copy = new HashMap<>(this.listeners);
        }
        for (Map.Entry<String, IQuickDownloadFileInterface> entry : copy.entrySet()) {
            try {
                callback.applyToListener(entry.getValue());
                if (removeListeners) {
                    removeList.add(entry.getKey());
                }
            } catch (RemoteException e) {
                removeList.add(entry.getKey());
            }
        }

        // Removal takes the lock again and unlinks each death recipient, so the binder no longer
        // holds a recipient for a listener that has gone.
        if (!removeList.isEmpty()) {
            synchronized (this) {
                for (String key : removeList) {
                    unlinkDeathRecipient(key, this.listeners.remove(key));
                }
            }
        }
    }

    /**
     * Must be called with the lock held. The recipient entry is always removed; unlinkToDeath runs
     * only when both a recipient and a binder exist, so a null listener is allowed.
     */
    private void unlinkDeathRecipient(String key, IQuickDownloadFileInterface listener) {
        IBinder.DeathRecipient recipient = this.deathRecipients.remove(key);
        IBinder binder = listener != null ? listener.asBinder() : null;
        if (recipient != null && binder != null) {
            binder.unlinkToDeath(recipient, 0);
        }
    }

    /**
     * Refused only once the task is in SUCCESS; from any other state, FAILURE included, it moves
     * to PENDING. start calls it first with the no-id value and again with the real id after
     * enqueuing.
     */
    public final void pending(final long downloadId) {
        synchronized (this) {
            if (this.state == QuickDownloadFileState.SUCCESS) {
                return;
            }
        }
        notifyListeners(false, new ForEachQuickDownloadListenerCallback() {
            @Override
            public void stateChange() {
                QuickDownloadFileTask.this.state = QuickDownloadFileState.PENDING;
                QuickDownloadFileTask.this.downloadId = downloadId;
                QuickDownloadFileTask.this.errorMessage = null;
                QuickDownloadFileTask.this.pauseReason = 0;
            }

            @Override
            public void applyToListener(IQuickDownloadFileInterface listener) throws RemoteException {
                listener.downloadPending(downloadId);
            }
        });

    }

    /**
     * Accepted from IDLE, PAUSE, FAILURE, PENDING and RUNNING, and refused in any other state such
     * as SUCCESS. All progress fields are replaced by the reported values.
     */
    public final void running(final long downloadId, final long currentBytes, final long totalBytes, final float progress, final long speed) {
        synchronized (this) {
            if (this.state != QuickDownloadFileState.IDLE && this.state != QuickDownloadFileState.PAUSE
                    && this.state != QuickDownloadFileState.FAILURE && this.state != QuickDownloadFileState.PENDING && this.state != QuickDownloadFileState.RUNNING) {
                return;
            }
        }
        notifyListeners(false, new ForEachQuickDownloadListenerCallback() {
            @Override
            public void stateChange() {
                QuickDownloadFileTask.this.state = QuickDownloadFileState.RUNNING;
                QuickDownloadFileTask.this.errorMessage = null;
                QuickDownloadFileTask.this.pauseReason = 0;
                QuickDownloadFileTask.this.downloadId = downloadId;
                QuickDownloadFileTask.this.totalBytes = totalBytes;
                QuickDownloadFileTask.this.currentBytes = currentBytes;
                QuickDownloadFileTask.this.progress = progress;
                QuickDownloadFileTask.this.speed = speed;
            }

            @Override
            public void applyToListener(IQuickDownloadFileInterface listener) throws RemoteException {
                listener.donwloadProcess(downloadId, currentBytes, totalBytes, progress, speed);
            }
        });

    }

    /**
     * Refused in SUCCESS, FAILURE and PAUSE, so a repeated pause report does not notify listeners
     * again. The stored speed is set to 0, while listeners still receive the speed argument.
     */
    public final void pause(final int reason, final long downloadId, final long currentBytes, final long totalBytes, final float progress, final long speed) {
        synchronized (this) {
            if (this.state == QuickDownloadFileState.SUCCESS || this.state == QuickDownloadFileState.FAILURE || this.state == QuickDownloadFileState.PAUSE) {
                return;
            }
        }
        this.notifyListeners(false, new ForEachQuickDownloadListenerCallback() {
            @Override
            public void stateChange() {
                QuickDownloadFileTask.this.state = QuickDownloadFileState.PAUSE;
                QuickDownloadFileTask.this.errorMessage = null;
                QuickDownloadFileTask.this.pauseReason = reason;
                QuickDownloadFileTask.this.downloadId = downloadId;
                QuickDownloadFileTask.this.totalBytes = totalBytes;
                QuickDownloadFileTask.this.currentBytes = currentBytes;
                QuickDownloadFileTask.this.progress = progress;
                QuickDownloadFileTask.this.speed = 0;
            }

            @Override
            public void applyToListener(IQuickDownloadFileInterface listener) throws RemoteException {
                listener.downloadPause(reason, downloadId, currentBytes, totalBytes, progress, speed);
            }
        });
    }

    /**
     * Final state: refused if the task has already succeeded or failed. It clears the download id,
     * sets currentBytes to totalBytes and progress to 1, and passes true so listeners are dropped
     * after this last callback.
     */
    public final void success(final String filePath) {
        synchronized (this) {
            if (this.state == QuickDownloadFileState.SUCCESS || this.state == QuickDownloadFileState.FAILURE) {
                return;
            }
        }
        this.notifyListeners(true, new ForEachQuickDownloadListenerCallback() {
            @Override
            public void stateChange() {
                QuickDownloadFileTask.this.state = QuickDownloadFileState.SUCCESS;
                QuickDownloadFileTask.this.downloadId = -2147483648L;
                QuickDownloadFileTask.this.errorMessage = null;
                QuickDownloadFileTask.this.pauseReason = 0;
                QuickDownloadFileTask.this.currentBytes = QuickDownloadFileTask.this.totalBytes;
                QuickDownloadFileTask.this.progress = 1.0F;
                QuickDownloadFileTask.this.speed = 0;
            }

            @Override
            public void applyToListener(IQuickDownloadFileInterface listener) throws RemoteException {

                listener.downloadSuccess(filePath);
            }
        });
    }

    /**
     * Same guard as success. currentBytes and progress stay as they were; the message is kept so
     * that a listener registered later is told why the task failed.
     */
    public final void fail(final String message) {
        synchronized (this) {
            if (this.state == QuickDownloadFileState.SUCCESS || this.state == QuickDownloadFileState.FAILURE) {
                return;
            }
        }
        this.notifyListeners(true, new ForEachQuickDownloadListenerCallback() {
            @Override
            public void stateChange() {
                QuickDownloadFileTask.this.state = QuickDownloadFileState.FAILURE;
                QuickDownloadFileTask.this.errorMessage = message;
                QuickDownloadFileTask.this.pauseReason = 0;
                QuickDownloadFileTask.this.downloadId = -2147483648L;
                QuickDownloadFileTask.this.speed = 0;
            }

            @Override
            public void applyToListener(IQuickDownloadFileInterface listener) throws RemoteException {

                listener.downloadFail(message);
            }
        });
    }

    /**
     * Ignored in IDLE and SUCCESS. It goes back to IDLE with progress and counters set to zero,
     * and passes true so every listener is dropped after receiving the cancel callback.
     */
    public final void cancel() {
        synchronized (this) {
            if (this.state == QuickDownloadFileState.IDLE || this.state == QuickDownloadFileState.SUCCESS) {
                return;
            }
        }
        this.notifyListeners(true, new ForEachQuickDownloadListenerCallback() {
            @Override
            public void stateChange() {
                QuickDownloadFileTask.this.state = QuickDownloadFileState.IDLE;
                QuickDownloadFileTask.this.errorMessage = null;
                QuickDownloadFileTask.this.pauseReason = 0;
                QuickDownloadFileTask.this.downloadId = -2147483648L;
                QuickDownloadFileTask.this.currentBytes = 0;
                QuickDownloadFileTask.this.progress = 0;
                QuickDownloadFileTask.this.speed = 0;
            }

            @Override
            public void applyToListener(IQuickDownloadFileInterface listener) throws RemoteException {

                listener.donwloadCancel();
            }
        });
    }


    /**
     * First replays the current state to the new listener, then stores it only while the download
     * can still change (IDLE, PENDING, RUNNING, PAUSE). A listener that arrives after SUCCESS or
     * FAILURE gets the final callback and is not kept. In IDLE nothing is replayed. A null
     * listener is ignored. An empty name gets the replay but is not stored.
     */
    public final void registerListener(final String quickGameName, final IQuickDownloadFileInterface newlistener) {
        QuickDownloadFileState curState;
        int pauseReason;
        long downloadId;
        String errorMessage;
        if (newlistener != null) {
            downloadId = this.downloadId;
            synchronized (this) {
                curState = this.state;
                errorMessage = this.errorMessage;
                pauseReason = this.pauseReason;
            }

            try {
                if (curState == QuickDownloadFileState.PENDING) {
                    newlistener.downloadPending(downloadId);
                } else if (curState == QuickDownloadFileState.RUNNING) {
                    newlistener.donwloadProcess(downloadId, this.currentBytes, this.totalBytes, this.progress, this.speed);
                } else if (curState == QuickDownloadFileState.SUCCESS) {
                    newlistener.downloadSuccess(filePath);
                } else if (curState == QuickDownloadFileState.PAUSE) {
                    newlistener.downloadPause(pauseReason, downloadId, this.currentBytes, this.totalBytes, this.progress, this.speed);
                } else if (curState == QuickDownloadFileState.FAILURE) {
                    newlistener.downloadFail(errorMessage);
                }

                // The state is checked again here because it may have changed while the replay
                // call ran outside the lock.
                synchronized (this) {
                    if (this.state == QuickDownloadFileState.IDLE || this.state == QuickDownloadFileState.PENDING || this.state == QuickDownloadFileState.RUNNING || this.state == QuickDownloadFileState.PAUSE) {
                        if (!TextUtils.isEmpty(quickGameName)) {
                            // Any earlier listener under this name has its death recipient
                            // unlinked before it is replaced.
                            unlinkDeathRecipient(quickGameName, this.listeners.get(quickGameName));
                            this.listeners.put(quickGameName, newlistener);
                            final IBinder newBinder = newlistener.asBinder();
                            if (newBinder != null) {
                                // A binder that is already dead is taken out of the map at once
                                // and no recipient is linked for it.
                                if (!newBinder.isBinderAlive()) {
                                    this.listeners.remove(quickGameName);
                                } else {
                                    // Drops the listener once its remote process dies
                                    IBinder.DeathRecipient recipient = new IBinder.DeathRecipient() {
                                        @Override
                                        public void binderDied() {
                                            synchronized (QuickDownloadFileTask.this) {
                                                QuickDownloadFileTask.this.listeners.remove(quickGameName);
                                                // Compares identity so that an older recipient
                                                // firing late does not remove the recipient of a
                                                // newer registration under the same name.
                                                if (QuickDownloadFileTask.this.deathRecipients.get(quickGameName) == this) {
                                                    QuickDownloadFileTask.this.deathRecipients.remove(quickGameName);
                                                }
                                            }

                                            newBinder.unlinkToDeath(this, 0);
                                        }
                                    };

                                    try {
                                        // If linkToDeath throws, the exception is printed and the
                                        // listener stays in the map with no recipient recorded.
                                        newBinder.linkToDeath(recipient, 0);
                                        this.deathRecipients.put(quickGameName, recipient);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (RemoteException e) {
                // If replaying to the listener throws, the storage block is skipped, so that
                // listener is never kept.
                ;
            }
        }
    }

    /**
     * Holds the lock and does nothing unless the task is in PAUSE. With no download id it falls
     * back to start. Otherwise it calls the manager's resumeDownload by reflection with a
     * one-element id array. If that call throws, it logs the error and fails the task.
     */
    public final synchronized void resume() {
        if (this.state == QuickDownloadFileState.PAUSE) {
            if (this.downloadId < 0) {
                this.start();
            } else {
                QuickDownloadFileEngine engine = this.engine;
                long downloadId = this.downloadId;
                if (downloadId >= 0) {
                    try {
                        SystemDownloadReflectUtils.invokeMethod(QuickDownloadFileEngine.downloadManagerClass, engine.downloadManager, "resumeDownload", new Class[]{long[].class}, new Object[]{new long[]{downloadId}});
                        return;
                    } catch (Exception e) {
                        LogUtils.e("QuickDownloadFileEngine", "resumeDownload error: ", e);
                    }
                }

                // Reached only when the reflective resume call threw an exception.
                this.fail("下载任务失败");

            }
        }
    }


    /**
     * Takes and clears the saved record under the lock, returns early if the download already
     * succeeded or is pending or running, and hands a paused task that has an id over to resume.
     */
    public final void start() {
        QuickGameDownloadRecordTable downloadRecord;
        synchronized (this) {
            downloadRecord = this.recordTable;
            this.recordTable = null;
            if (this.state == QuickDownloadFileState.SUCCESS || this.state == QuickDownloadFileState.PENDING || this.state == QuickDownloadFileState.RUNNING) {
                return;
            }

            // A paused task with no id skips this and goes on to the record or fresh-download
            // paths below.
            if (this.state == QuickDownloadFileState.PAUSE && this.downloadId > 0) {
                this.resume();
                return;
            }
        }

        // A record saved as paused is restored without asking the manager. With no id the task
        // fails; otherwise a new listener is attached and listeners are shown the saved progress.
        if (downloadRecord != null && downloadRecord.quickDownloadInstallState == QuickDownloadInstallState.DOWNLOAD_PAUSED.getValue()) {
            if (downloadRecord.downloadId <= 0) {
                this.fail("download任务恢复失败");
            } else {
                QuickDownloadFileTask.MDownloadListener listener = new QuickDownloadFileTask.MDownloadListener();
                this.engine.addDownloadListener(downloadRecord.downloadId, listener);
                this.pause(this.pauseReason, downloadRecord.downloadId, downloadRecord.currentByteLength, downloadRecord.totalByteLength, downloadRecord.progress, downloadRecord.currentSpeed);
            }
        } else if (downloadRecord != null && (downloadRecord.quickDownloadInstallState == QuickDownloadInstallState.DOWNLOAD_RUNNING.getValue() || downloadRecord.quickDownloadInstallState == QuickDownloadInstallState.DOWNLOAD_PENDING.getValue())) {
            // For a record saved as running or pending, the engine is asked for the live status. A
            // null result fails the task and removes the manager's entry.
            DownloadStatus status = this.engine.queryDownloadStatus(downloadRecord.downloadId);
            if (status == null) {
                this.fail("download任务恢复失败");
                this.engine.removeDownload(downloadRecord.downloadId);
            } else {
                // The listener is seeded from the live status, with the progress value also used
                // as currentBytes. Example: 512 of 2048 bytes gives a fraction of 0.25. A total of
                // 0 gives NaN or infinity from the float division instead of an exception.
                QuickDownloadFileTask.MDownloadListener listener = new QuickDownloadFileTask.MDownloadListener(status.getDownloadId(), status.getProgress(), status.getTotalSize(), (float) status.getProgress() / status.getTotalSize(), status.getCurrentSpeed());
                if (status.isSuccess()) {
                    // A download that finished while detached goes through the same hash check and
                    // move as a live success report.
                    listener.downloadSuccess(status.getLocalUri());
                } else if (status.isRemoved()) {
                    this.cancel();
                } else if (status.isFailed()) {
                    listener.downloadFailed();
                    this.engine.removeDownload(downloadRecord.downloadId);
                } else if (status.isPaused()) {
                    this.engine.addDownloadListener(status.getDownloadId(), listener);
                    listener.downloadPaused(status.getReason(), status.getDownloadId());
                } else if (status.isPending() || status.isRunning()) {
                    this.engine.addDownloadListener(status.getDownloadId(), listener);
                }
            }
        } else {
            // Reports PENDING with no id before any disk or network work, so listeners get a state
            // change at once.
            this.pending(-2147483648L);
            Executors.download().execute(new NameRunnable("QuickDownloadFileTask") {
                @Override
                public void run() {

                    File file = new File(QuickDownloadFileTask.this.filePath);
                    // An existing final file is reused without downloading when no MD5 is expected
                    // or when its hash matches.
                    if (file.exists() && (TextUtils.isEmpty(QuickDownloadFileTask.this.expectedMd5) || TextUtils.equals(QuickDownloadFileTask.this.expectedMd5, FileHelper.getFileHash(file, "MD5")))) {
                        QuickDownloadFileTask.this.success(QuickDownloadFileTask.this.filePath);
                    } else {
                        File tempFile = new File(QuickDownloadFileTask.this.tempPath);
                        if (tempFile.exists()) {
                            // A leftover temporary file is deleted so the new download does not
                            // start from stale data.
                            tempFile.delete();
                        }

                        if (TextUtils.isEmpty(QuickDownloadFileTask.this.url)) {
                            QuickDownloadFileTask.this.fail("下载地址为空！");
                        } else {
                            // Enqueuing under the task's lock means the id is assigned and the
                            // listener attached before resume or start, which take the same lock,
                            // can see the task.
                            synchronized (QuickDownloadFileTask.this) {
                                Source source = Source.fromJson(QuickDownloadFileTask.this.launchParam.getLaunchSource());
                                // sizeKb is converted to bytes, for example 300 becomes 307200.
                                // The launch source JSON supplies the package name, or null if it
                                // cannot be parsed.
                                QuickDownloadFileTask.this.downloadId = QuickDownloadFileTask.this.engine.enqueueDownload(QuickDownloadFileTask.this.sizeKb * 1024, QuickDownloadFileTask.this.tempPath, QuickDownloadFileTask.this.url, QuickDownloadFileTask.this.name, source != null ? source.getPackageName() : null);
                                // A negative id means the enqueue failed. Control then leaves the
                                // lock and fails the task below.
                                if (QuickDownloadFileTask.this.downloadId >= 0) {
                                    QuickDownloadFileTask.this.pending(QuickDownloadFileTask.this.downloadId);
                                    QuickDownloadFileTask.this.engine.addDownloadListener(QuickDownloadFileTask.this.downloadId, QuickDownloadFileTask.this.new MDownloadListener());
                                    return;
                                }
                            }
                            QuickDownloadFileTask.this.fail("download任务生成失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Bound to one download in the engine. It caches the latest progress because the engine's
     * pause and success callbacks carry no byte counts, and those calls report the cached values.
     */
    public class MDownloadListener implements QuickDownloadFileEngine.DownloadListener {
        public volatile long lastUpdateTime;
        public volatile long downloadId;
        public volatile long currentBytes;
        public volatile long totalBytes;
        public volatile float progress;
        public volatile long speed;

        public MDownloadListener() {
        }

        public MDownloadListener(long downloadId, long currentBytes, long totalBytes, float progress, long speed) {
            this.downloadId = downloadId;
            this.currentBytes = currentBytes;
            this.totalBytes = totalBytes;
            this.progress = progress;
            this.speed = speed;
        }

        @Override
        public final void downloadProcess(long downloadId, long currentBytes, long totalBytes, float progress, long speed) {
            // The cached fields are updated on every call, even when the forward below is
            // throttled, so a later pause or success uses the newest numbers.
            this.downloadId = downloadId;
            this.currentBytes = currentBytes;
            this.totalBytes = totalBytes;
            this.progress = progress;
            this.speed = speed;
            long updateTime = SystemClock.elapsedRealtime();
            // Forward progress at most once per second
            if (updateTime - this.lastUpdateTime >= 1000) {
                this.lastUpdateTime = updateTime;
                QuickDownloadFileTask.this.running(downloadId, currentBytes, totalBytes, progress, speed);
            }

        }

        @Override
        public final void downloadRemoved() {
            // The manager removing the download is treated as a cancel, which returns the task to
            // IDLE.
            QuickDownloadFileTask.this.cancel();
        }

        @Override
        public final void downloadFailed() {
            QuickDownloadFileTask.this.fail("网络异常");
        }

        @Override
        public final void downloadPaused(int reason, long downloadId) {
            this.downloadId = downloadId;
            // The pause report reuses the cached byte counts and speed, since the engine gives
            // only a reason and an id.
            QuickDownloadFileTask.this.pause(reason, downloadId, this.currentBytes, this.totalBytes, this.progress, this.speed);
        }

        @Override
        public final void downloadPending(long downloadId) {
            this.downloadId = downloadId;
            QuickDownloadFileTask.this.pending(downloadId);
        }

        @Override
        public final void downloadSuccess(String str) {
            // If the last forwarded report was below 100%, one final running report at full
            // progress is sent first, so listeners see a complete bar before success or failure.
            if (this.progress < 1.0F) {

                this.currentBytes = this.totalBytes;
                this.progress = 1.0F;
                QuickDownloadFileTask.this.running(this.downloadId, this.currentBytes, this.totalBytes, this.progress, this.speed);
            }

            // The local URI from the manager is turned into a file path; a URI with no path fails
            // the task.
            String path = Uri.parse(str).getPath();
            if (path == null) {
                QuickDownloadFileTask.this.fail("路径异常！");
            } else {
                File temp = new File(path);
                if (!temp.exists()) {
                    QuickDownloadFileTask.this.fail("文件不存在！");
                } else {
                    File tar = new File(QuickDownloadFileTask.this.filePath);
                    // The hash is checked only when an MD5 is expected. On a mismatch the task
                    // fails and the temporary file is left in place.
                    if (!TextUtils.isEmpty(QuickDownloadFileTask.this.expectedMd5) && !TextUtils.equals(QuickDownloadFileTask.this.expectedMd5, FileHelper.getFileHash(temp, "MD5"))) {
                        QuickDownloadFileTask.this.fail("文件完整性异常！");
                    } else {
                        // Any existing file at the final path is deleted first so the rename can
                        // put the new file there.
                        if (tar.exists()) {
                            tar.delete();
                        }

                        if (temp.renameTo(tar)) {
                            // Success is reported, and the manager's entry is removed only after
                            // the file has been moved.
                            QuickDownloadFileTask.this.success(QuickDownloadFileTask.this.filePath);
                            QuickDownloadFileEngine engine = QuickDownloadFileTask.this.engine;
                            long id = this.downloadId;
                            if (id >= 0) {
                                engine.downloadManager.remove(id);
                            }
                        } else {
                            // If the rename fails, whatever is at the target path is deleted and
                            // the task fails.
                            tar.delete();
                            QuickDownloadFileTask.this.fail("文件移动异常！");
                        }
                    }
                }
            }
        }
    }
}
