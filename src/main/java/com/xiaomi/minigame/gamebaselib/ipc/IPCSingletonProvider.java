/*
 * Lets other processes reach this process's registered IPC services through a content provider.
 * contentCall answers method "@" with a Bundle that holds the fetcher binder under
 * "_IPCSingleton_|_binder_", and any other method gets null. Calls through that binder look names
 * up in this process's IPCServiceCacheManager.
 */
package com.xiaomi.minigame.gamebaselib.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.base.BaseContentProvider;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

public class IPCSingletonProvider extends BaseContentProvider {

    private final static String TAG = "IPCSingletonProvider";

    /**
     * One fetcher per provider instance, given to every caller of method "@".
     */
    private final IPCServiceFetcher ipcServiceFetcher = new IPCServiceFetcher();


    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        LogUtils.e(TAG,"IPCSingletonProvider call start method=" + method);
        return super.call(method, arg, extras);
    }

    @Nullable
    @Override
    public Bundle contentCall(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        LogUtils.e(TAG,"IPCSingletonProvider contentCall start method=" + method);
        // TextUtils.equals accepts null, so any method other than "@" returns null.
        if (TextUtils.equals("@", method)) {
            Bundle bundle = new Bundle();
            bundle.putBinder("_IPCSingleton_|_binder_", ipcServiceFetcher);
            return bundle;
        } else {
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        LogUtils.e(TAG,"IPCSingletonProvider onCreate");
        return true;
    }

    @Override
    public boolean shouldWaitApplicationCreate() {
        return true;
    }

    @Override
    public boolean shouldWaitApplicationCreateFinished() {
        return true;
    }

    public static class IPCServiceFetcher extends IIPCServiceFetcher.Stub {

        private IPCServiceFetcher() {
        }

        @Override
        public IBinder getIPCService(String interfaceName) throws RemoteException {
            // Names never registered in this process return null, which the client side logs and
            // does not cache.
            return IPCServiceCacheManager.getInstance().getIPCService(interfaceName);
        }
    }
}
