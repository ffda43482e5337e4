package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.listener;

import android.os.RemoteException;

import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.IQuickDownloadFileInterface;

/**
 * No-op base for the quick file download callback. A listener overrides only the events it needs.
 */
public class QuickDownloadFileListenerAdapter extends IQuickDownloadFileInterface.Stub {
    @Override
    public void downloadPending(long downloadId) throws RemoteException {
    }

    @Override
    public void donwloadProcess(long downloadId, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {
    }

    @Override
    public void downloadPause(int reason, long downloadId, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {
    }

    @Override
    public void downloadSuccess(String saveFilePath) throws RemoteException {
    }

    @Override
    public void downloadFail(String errorMsg) throws RemoteException {
    }

    @Override
    public void donwloadCancel() throws RemoteException {
    }
}
