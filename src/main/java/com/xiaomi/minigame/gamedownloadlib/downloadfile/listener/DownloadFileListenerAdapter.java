/*
 * Extends the Stub, so an instance is itself a binder that can be handed across processes. Each
 * event it does not override is still received, answered with no exception and then ignored.
 */
package com.xiaomi.minigame.gamedownloadlib.downloadfile.listener;

import android.os.RemoteException;

import com.xiaomi.minigame.gamedownloadlib.downloadfile.IDownloadFileInterface;

/**
 * No-op base for the file download callback. A listener overrides only the events it needs.
 */
public class DownloadFileListenerAdapter extends IDownloadFileInterface.Stub {
    /**
     * The empty bodies never throw, so the caller's transaction always completes normally.
     */
    @Override
    public void downloadStart(String saveFilePath) throws RemoteException {
    }

    @Override
    public void downloadProgress(String saveFilePath, long currentByteLength, long totalByteLength) throws RemoteException {
    }

    @Override
    public void downloadSuccess(String saveFilePath) throws RemoteException {
    }

    @Override
    public void downloadFail(String saveFilePath, String errorMsg) throws RemoteException {
    }

    @Override
    public void downloadCancel(String saveFilePath) throws RemoteException {
    }
}
