/*
 * Gives every callback of ISubDownloadInstallInterface an empty body, so a listener can override
 * only the events it cares about. Because it extends the Stub, each instance is a Binder object
 * that can be passed between processes.
 */
package com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.listener;

import android.os.RemoteException;

import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.ISubDownloadInstallInterface;

/**
 * Subclasses such as the task set's cleanup listener override only the terminal events and leave
 * the rest as no-ops.
 */
public class SubDownloadInstallListenerAdapter extends ISubDownloadInstallInterface.Stub {
    @Override
    public void cancel() throws RemoteException {

    }

    @Override
    public void downloadStart() throws RemoteException {

    }

    @Override
    public void downloadProgressChange(long currentByteLength, long totalByteLength, float progress) throws RemoteException {

    }

    @Override
    public void downloadFail(String errorMsg) throws RemoteException {

    }

    @Override
    public void downloadSuccess() throws RemoteException {

    }

    @Override
    public void installStart() throws RemoteException {

    }

    @Override
    public void installSuccess() throws RemoteException {

    }

    @Override
    public void installFail(String errorMsg) throws RemoteException {

    }
}
