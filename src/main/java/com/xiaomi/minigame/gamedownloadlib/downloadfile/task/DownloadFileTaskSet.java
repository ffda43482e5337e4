/*
 * Keeps at most one download task per save file path, so callers asking for the same file share a
 * single download. startDownload either creates a task or attaches the caller's listener to an
 * existing one, and a new task gets an internal listener that drops its map entry on success,
 * failure or cancel. cancelTask finds the task by save path, cancels its call and pushes a cancel
 * state with a callback to its listener. taskMap is guarded by this set's monitor and each task's
 * fields by the task's own monitor, and the two locks are taken one after the other, never nested.
 */
package com.xiaomi.minigame.gamedownloadlib.downloadfile.task;

import android.os.RemoteException;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamedownloadlib.bean.downloadfile.DownloadFileConfig;
import com.xiaomi.minigame.gamedownloadlib.downloadfile.IDownloadFileInterface;
import com.xiaomi.minigame.gamedownloadlib.downloadfile.listener.DownloadFileListenerAdapter;

import java.util.HashMap;
import java.util.UUID;

public class DownloadFileTaskSet {
    /**
     * Maps save file path to its DownloadFileTask; every read and write happens while holding this
     * set's monitor.
     */
    public final HashMap taskMap;
    /**
     * Internal listener registered on each new task so that a finished, failed or cancelled task
     * leaves the map, and a later startDownload for the same path builds a fresh task.
     */
    public class MDownloadFileInterface extends DownloadFileListenerAdapter {
        private String taskKey;
        public MDownloadFileInterface(String taskKey) {
            this.taskKey = taskKey;
        }

        @Override 
        public void downloadCancel(String saveFilePath) throws RemoteException {
            // Locks the outer set rather than this listener, because taskMap is the same plain
            // HashMap that startDownload and cancelTask use under that lock.
            synchronized (DownloadFileTaskSet.this) {
                DownloadFileTaskSet.this.taskMap.remove(this.taskKey);
            }
        }

        @Override 
        public void downloadFail(String saveFilePath, String errorMsg) throws RemoteException {
            synchronized (DownloadFileTaskSet.this) {
                DownloadFileTaskSet.this.taskMap.remove(this.taskKey);
            }
        }

        @Override 
        public void downloadSuccess(String saveFilePath) throws RemoteException {
            synchronized (DownloadFileTaskSet.this) {
                DownloadFileTaskSet.this.taskMap.remove(this.taskKey);
            }
        }
    }
    public DownloadFileTaskSet() {
        this.taskMap = new HashMap();
    }

    /**
     * A null config is ignored; the task is looked up by save path under the set lock, then the
     * task lock is taken separately, so the set lock is never held while the call is cancelled.
     */
    public final void cancelTask(DownloadFileConfig downloadFileConfig) {
        DownloadFileTask downloadFileTask;
        if (downloadFileConfig == null) {
        } else {
            synchronized (this) {
                downloadFileTask = (DownloadFileTask) this.taskMap.get(downloadFileConfig.getSaveFilePath());
            }
            if (downloadFileTask != null) {
                synchronized (downloadFileTask) {
                    if (downloadFileTask.downloadCall != null) {
                        downloadFileTask.downloadCall.cancel();
                    }
                    // Cleared even when it was already null, so a cancelled call is not reused.
                    downloadFileTask.downloadCall = null;
                }
                synchronized (downloadFileTask) {
                    // A finished or idle task has nothing to cancel, so it returns without
                    // notifying any listener.
                    if (downloadFileTask.state == DownloadFileState.SUCCESS) {
                        return;
                    } else if (downloadFileTask.state == DownloadFileState.IDLE) {
                        return;
                    }
                }
                // Passed with the cancel flag to updateState; when invoked with the task it
                // reports downloadCancel for the task's save path, and any exception is only
                // printed so it does not escape.
                TriConsumer<DownloadFileTask, Integer, Long> cancelCallback = new TriConsumer() {
                    @Override 
                    public void accept(Object taskObject, Object progress, Object total) {
                        DownloadFileTask callbackTask = (DownloadFileTask) taskObject;
                        try {
                            callbackTask.listener.downloadCancel(callbackTask.saveFilePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                downloadFileTask.updateState(true, cancelCallback);
            }
        }
    }

    /**
     * A null config is ignored; a second caller for the same save path only adds its listener
     * under its key and returns, so each file is fetched once.
     */
    public final void startDownload(DownloadFileConfig downloadFileConfig, String key, IDownloadFileInterface downloadFileInterface) {
        DownloadFileTask downloadFileTask;
        boolean isNewTask;
        if (downloadFileConfig == null) {
        } else {
            synchronized (this) {
                String saveFilePath = downloadFileConfig.getSaveFilePath();
                downloadFileTask = (DownloadFileTask) this.taskMap.get(saveFilePath);
                if (downloadFileTask == null) {
                    downloadFileTask = new DownloadFileTask(downloadFileConfig.getDownloadPath(), downloadFileConfig.getSaveFilePath(), downloadFileConfig.getTempFilePath(), downloadFileConfig.getFileMd5());
                    this.taskMap.put(saveFilePath, downloadFileTask);
                    // The cleanup listener gets a random UUID plus the current time as its key,
                    // keeping it apart from the keys callers pass in.
                    downloadFileTask.addListener(UUID.randomUUID().toString() + System.currentTimeMillis(), new MDownloadFileInterface(saveFilePath));
                    downloadFileTask.addListener(key, downloadFileInterface);
                    isNewTask = true;
                } else {
                    downloadFileTask.addListener(key, downloadFileInterface);
                    isNewTask = false;
                }
            }
            // Only the caller that created the task goes on to start it.
            if (!isNewTask) {
                return;
            }
            synchronized (downloadFileTask) {
                if (downloadFileTask.state == DownloadFileState.SUCCESS) {
                    return;
                }
                if (downloadFileTask.isDownloading()) {
                    return;
                }
            }
            boolean shouldStart;
            synchronized (downloadFileTask) {
                // Re-read under the task lock, because the state may have moved since the previous
                // block released it.
                shouldStart = !downloadFileTask.isDownloading() && downloadFileTask.state != DownloadFileState.SUCCESS;
            }
            if (shouldStart) {
                // Non-cancel state update whose callback reports downloadStart to the task's
                // listener, printing any failure.
                downloadFileTask.updateState(false, new TriConsumer() {
                    @Override 
                    public void accept(Object taskObject, Object progress, Object total) {
                        DownloadFileTask callbackTask = (DownloadFileTask) taskObject;
                        try {
                            callbackTask.listener.downloadStart(callbackTask.saveFilePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            final DownloadFileTask runTask = downloadFileTask;
            // The download itself runs on the download executor, so startDownload returns without
            // waiting for it.
            Executors.download().execute(new Runnable() {
                @Override
                public void run() {
                    runTask.download();
                }
            });
        }
    }
}
