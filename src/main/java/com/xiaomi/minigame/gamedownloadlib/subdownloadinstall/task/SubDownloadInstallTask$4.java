package com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.task;

import android.os.RemoteException;

import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.ISubDownloadInstallInterface;

/**
 * Announces the start of a sub-package download: the task moves to DOWNLOAD_RUNNING with its
 * error and progress cleared, and each listener gets downloadStart.
 */
class SubDownloadInstallTask$4 implements SubDownloadInstallTask.ForEachSubDownloadInstallListenerCallback {
    private final SubDownloadInstallTask task;

    SubDownloadInstallTask$4(SubDownloadInstallTask task) {
        this.task = task;
    }

    @Override
    public void stateChange() {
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
