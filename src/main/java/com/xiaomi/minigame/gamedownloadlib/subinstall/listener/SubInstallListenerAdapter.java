package com.xiaomi.minigame.gamedownloadlib.subinstall.listener;

import android.os.RemoteException;

import com.xiaomi.minigame.gamedownloadlib.subinstall.ISubInstallInterface;

/**
 * No-op base for the install callback. A listener overrides only the events it needs.
 */
public class SubInstallListenerAdapter extends ISubInstallInterface.Stub {
    @Override
    public void installStart() throws RemoteException {
    }

    @Override
    public void installSuccess() throws RemoteException {
    }

    @Override
    public void installFail(String errorMsg) throws RemoteException {
    }

    @Override
    public void cancel() throws RemoteException {
    }
}
