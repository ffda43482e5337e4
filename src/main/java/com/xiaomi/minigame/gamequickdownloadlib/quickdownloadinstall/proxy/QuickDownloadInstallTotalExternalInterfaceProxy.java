/*
 * The constructor keeps the remote listener and, when its binder is not null, hooks a death
 * recipient that later unregisters the key through the manager's delegate. After that, each change
 * call is handed on unchanged, on the calling thread.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.proxy;

import android.os.IBinder;
import android.os.RemoteException;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallTotalExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.QuickDownloadInstallManager;

import java.util.Map;

/**
 * Stands in this process for another app's listener of all quick downloads: changes are passed on
 * to it, and when that app dies the listener registered under key is dropped.
 */
public class QuickDownloadInstallTotalExternalInterfaceProxy extends IQuickDownloadInstallTotalExternalInterface.Stub {
    private static final String TAG = "QuickDownloadTotalProxy";

    /**
     * The remote listener that every change is sent to; it is set once in the constructor.
     */
    private final IQuickDownloadInstallTotalExternalInterface external;

    public QuickDownloadInstallTotalExternalInterfaceProxy(final String key, IQuickDownloadInstallTotalExternalInterface external) {
        this.external = external;
        final IBinder binder = external.asBinder();
        if (binder != null) {
            try {
                // The recipient captures key and binder, which is why both must be final.
                binder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        LogUtils.i(TAG, "caller died, total listener removed: " + key);
                        QuickDownloadInstallManager.getDownloadInstallDelegate().unRegisterTotalDownloadInstallListener(key);
                        // Unlinking ends this recipient's registration with the dead binder; the
                        // first argument must be the same object that was linked.
                        binder.unlinkToDeath(this, 0);
                    }
                }, 0);
            } catch (RemoteException e) {
                // linkToDeath throws when the remote process is already dead; the proxy is still
                // built, but nothing then unregisters the key on death.
                LogUtils.e(TAG, "linkToDeath failed", e);
            }
        }
    }

    @Override
    public void onDownloadInstallChanged(Map<String, DownloadInstallExternalState> resultMap) throws RemoteException {
        external.onDownloadInstallChanged(resultMap);
    }
}
