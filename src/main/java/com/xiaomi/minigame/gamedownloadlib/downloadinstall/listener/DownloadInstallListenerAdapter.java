/*
 * Extends IDownloadInstallInterface.Stub with empty bodies for each callback: info sync, info
 * check, download, install and cancel. Because it is a Stub, a subclass is a binder that can be
 * passed to another process.
 */
package com.xiaomi.minigame.gamedownloadlib.downloadinstall.listener;

import android.os.RemoteException;

import com.xiaomi.minigame.gamedownloadlib.IDownloadInstallInterface;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;

/**
 * No-op base for the download-install callback. A listener overrides only the events it needs.
 */
public class DownloadInstallListenerAdapter extends IDownloadInstallInterface.Stub {
    @Override
    public void infoSyncStart() throws RemoteException {
    }

    @Override
    public void infoSyncSuccess(AppMeteInfo appMeteInfo) throws RemoteException {
    }

    @Override
    public void infoSyncFail(String errorMsg) throws RemoteException {
    }

    @Override
    public void infoCheckFail(AppMeteInfo appMeteInfo) throws RemoteException {
    }

    /**
     * Download events here carry no file path, unlike the file download callback, since a listener
     * is tied to one package's task.
     */
    @Override
    public void downloadStart() throws RemoteException {
    }

    /**
     * Byte counts and a ready-made progress value arrive together, so an override does not have to
     * derive one from the other.
     */
    @Override
    public void downloadProgressChange(long currentByteLength, long totalByteLength, float progress) throws RemoteException {
    }

    @Override
    public void downloadSuccess() throws RemoteException {
    }

    @Override
    public void downloadFail(String errorMsg) throws RemoteException {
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

    /**
     * cancel carries no argument, so a listener shared by several tasks cannot tell which one was
     * cancelled.
     */
    @Override
    public void cancel() throws RemoteException {
    }
}
