/*
 * Gives every callback of the IQuickSubDownloadInstallInterface binder stub an empty body, so a
 * subclass can override only the events it needs and ignore the rest. Each method declares
 * RemoteException because the interface does, but none of these bodies throws or does anything.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall.listener;

import android.os.RemoteException;

import com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall.IQuickSubDownloadInstallInterface;

public class QuickSubDownloadInstallListenerAdapter extends IQuickSubDownloadInstallInterface.Stub {
    @Override
    public void downloadPending(long downloadId) throws RemoteException {

    }

    @Override
    public void downloadProcess(long downloadId, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {

    }

    /**
     * Unlike downloadProcess, this callback carries an error code first, followed by the same byte
     * counts, progress and speed.
     */
    @Override
    public void downloadPaused(int errorCode, long downloadId, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {

    }

    @Override
    public void downloadFail(String errMsg) throws RemoteException {

    }

    @Override
    public void installSuccess() throws RemoteException {

    }

    @Override
    public void installRunning() throws RemoteException {

    }

    @Override
    public void installFail(String errorMsg) throws RemoteException {

    }

    @Override
    public void cancel() throws RemoteException {

    }
}
