/*
 * Moves a task into INFO_SYNC_RUNNING with its error cleared, through notifyListeners, and tells
 * each registered listener infoSyncStart; listeners stay registered.
 */
package com.xiaomi.minigame.gamedownloadlib.downloadinstall.task;

import android.os.RemoteException;

import com.xiaomi.minigame.gamedownloadlib.IDownloadInstallInterface;

class InfoSyncStartCallback implements DownloadInstallTask.ForEachDownloadInstallListenerCallback {
    private final DownloadInstallTask task;

    InfoSyncStartCallback(DownloadInstallTask task) {
        this.task = task;
    }

    @Override
    public void dispatch(IDownloadInstallInterface callback) throws RemoteException {
        callback.infoSyncStart();
    }

    @Override
    public void stateChange() {
        task.state = DownloadInstallState.INFO_SYNC_RUNNING;
        task.errorMessage = null;
    }
}
