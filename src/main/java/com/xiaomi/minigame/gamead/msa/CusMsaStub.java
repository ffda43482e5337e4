package com.xiaomi.minigame.gamead.msa;

import android.os.RemoteException;

import com.cynera.sdk.core.splash.ISystemSplashAdListener;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * The callback given to the system splash ad service. Each event is logged here; the splash ad
 * manager extends it with what each event does.
 */
public class CusMsaStub extends ISystemSplashAdListener.Stub {
    private static final String TAG = "CusMsaStub";

    @Override
    public void onAdLoaded() throws RemoteException {
        LogUtils.i(TAG, "onAdLoaded");
    }

    @Override
    public void onAdShowError(int errorCode) throws RemoteException {
        LogUtils.e(TAG, "onAdShowError " + errorCode);
    }

    @Override
    public void onAdClick() throws RemoteException {
        LogUtils.i(TAG, "onAdClick");
    }

    @Override
    public void onAdSkip() throws RemoteException {
        LogUtils.i(TAG, "onAdSkip");
    }

    @Override
    public void onAdDismissed() throws RemoteException {
        LogUtils.i(TAG, "onAdDismissed");
    }

    @Override
    public void onAdError() throws RemoteException {
        LogUtils.e(TAG, "onAdError");
    }
}
