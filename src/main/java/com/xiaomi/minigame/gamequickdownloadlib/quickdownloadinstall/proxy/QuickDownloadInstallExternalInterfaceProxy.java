/*
 * Wraps a callback from another app so this process can hold it as its own Stub. Every event
 * method calls the same method on the wrapped interface. The constructor links a death recipient
 * to the wrapped binder; on death it asks the delegate from QuickDownloadInstallManager to
 * unregister the listener stored under key, then unlinks itself. So the proxy is only correct
 * while key matches the key this listener was registered under.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.proxy;

import android.os.IBinder;
import android.os.RemoteException;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.QuickDownloadInstallManager;

/**
 * Stands in this process for another app's download-install callback: each event is passed on to
 * it, and when that app dies the listener registered under key is dropped.
 */
public class QuickDownloadInstallExternalInterfaceProxy extends IQuickDownloadInstallExternalInterface.Stub {
    private static final String TAG = "QuickDownloadInstallProxy";

    /**
     * Registration key of this listener. It is captured by the death recipient so that exactly
     * this registration is removed.
     */
    private final String key;
    private final IQuickDownloadInstallExternalInterface external;

    public QuickDownloadInstallExternalInterfaceProxy(final String key, IQuickDownloadInstallExternalInterface external) {
        this.key = key;
        this.external = external;
        // With a null binder no death watch is set up, so a dead caller's listener is not removed
        // by this proxy.
        final IBinder binder = external.asBinder();
        if (binder != null) {
            try {
                binder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        LogUtils.i(TAG, "caller died, listener removed: " + key);
                        QuickDownloadInstallManager.getDownloadInstallDelegate().unRegisterDownloadInstallListener(key);
                        // Once the listener is unregistered, unlinking drops this recipient from
                        // the dead binder.
                        binder.unlinkToDeath(this, 0);
                    }
                }, 0);
            } catch (RemoteException e) {
                // linkToDeath throws when the caller's process is already gone. The failure is
                // only logged and the proxy is still built, just without a death watch.
                LogUtils.e(TAG, "linkToDeath failed", e);
            }
        }
    }

    /**
     * Each event method forwards its arguments unchanged. A RemoteException from the remote side
     * propagates to whoever dispatched the event.
     */
    @Override
    public void infoSyncRunning() throws RemoteException {
        external.infoSyncRunning();
    }

    @Override
    public void infoSyncSuccess(String packageName, String appName, String iconUrl, int versionCode, String state) throws RemoteException {
        external.infoSyncSuccess(packageName, appName, iconUrl, versionCode, state);
    }

    @Override
    public void infoSyncFail(String errorMsg) throws RemoteException {
        external.infoSyncFail(errorMsg);
    }

    @Override
    public void infoCheckFail(String packageName, String appName, String iconUrl, int versionCode, String state) throws RemoteException {
        external.infoCheckFail(packageName, appName, iconUrl, versionCode, state);
    }

    @Override
    public void downloadPending() throws RemoteException {
        external.downloadPending();
    }

    @Override
    public void downloadProcess(long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {
        external.downloadProcess(currentByteLength, totalByteLength, progress, currentSpeed);
    }

    @Override
    public void downloadPaused(int pauseCode, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {
        external.downloadPaused(pauseCode, currentByteLength, totalByteLength, progress, currentSpeed);
    }

    @Override
    public void downloadFail(String errorMsg) throws RemoteException {
        external.downloadFail(errorMsg);
    }

    @Override
    public void installRunning() throws RemoteException {
        external.installRunning();
    }

    @Override
    public void installSuccess() throws RemoteException {
        external.installSuccess();
    }

    @Override
    public void installFail(String errorMsg) throws RemoteException {
        external.installFail(errorMsg);
    }

    @Override
    public void cancel() throws RemoteException {
        external.cancel();
    }
}
