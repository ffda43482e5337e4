package com.xiaomi.minigame.gamedownloadlib.downloadinstall.listener;

import android.os.RemoteException;

import com.xiaomi.minigame.gamedownloadlib.IGamePackageInterface;

/**
 * No-op base for the game package callback. A listener overrides only the events it needs.
 */
public class GamePackageListenerAdapter extends IGamePackageInterface.Stub {
    @Override
    public void onSubInstall(String packageName, String subName, String paramJson) throws RemoteException {
    }

    @Override
    public void onGameInstall(String packageName, String paramJson) throws RemoteException {
    }

    @Override
    public void onGameUninstall(String packageName) throws RemoteException {
    }
}
