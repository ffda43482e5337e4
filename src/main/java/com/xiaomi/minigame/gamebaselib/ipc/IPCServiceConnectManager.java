/*
 * Gets, for a client process, the IBinder of a service registered in another process. It first
 * makes a content-provider call to authority packageName + ".IPCSingleton" with method "@". It
 * takes the fetcher binder from the returned Bundle and keeps it in a static field until that
 * binder dies. getService checks a name-to-binder cache first, then asks the fetcher and caches
 * any non-null result. A death notice on the fetcher clears that cache. ConnectBuilder builds the
 * provider call.
 */
package com.xiaomi.minigame.gamebaselib.ipc;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.ContentProviderCompatUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class IPCServiceConnectManager {

    private final static String TAG = "IPCServiceConnectManager";
    /**
     * Guards cacheBinder, a plain HashMap. Every get, put and clear on it happens under this lock.
     */
    private final Object cacheBinderLock = new Object();
    private final Map<String, IBinder> cacheBinder;

    /**
     * Shared fetcher. It is volatile so the unlocked first check in getServiceFetcher sees a value
     * set by another thread.
     */
    private volatile static IIPCServiceFetcher sFetcher;

    private IPCServiceConnectManager() {
        cacheBinder = new HashMap<>();
    }

    public static IPCServiceConnectManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private IIPCServiceFetcher getServiceFetcher() {
        // Double-checked. The unlocked test skips the lock while a live fetcher exists. The test
        // is repeated under the lock, so only one thread makes the provider call when the fetcher
        // is missing or dead.
        if (sFetcher == null || !sFetcher.asBinder().isBinderAlive()) {
            synchronized (this) {
                if (sFetcher == null || !sFetcher.asBinder().isBinderAlive()) {
                    Context context = ApplicationGame.getInstance().getApplication();
                    LogUtils.e(TAG, "fetcher 开始获取");
                    Bundle bundle = new IPCServiceConnectManager.ConnectBuilder(context, context.getPackageName() + ".IPCSingleton")
                            .methodName("@").call();
                    // A null Bundle leaves sFetcher null, so the next call tries the provider
                    // again.
                    if (bundle != null) {
                        IBinder binder = bundle.getBinder("_IPCSingleton_|_binder_");
                        // The death link is set before sFetcher is published. If the Bundle holds
                        // no binder, linkBinderDied does nothing and asInterface returns null.
                        linkBinderDied(binder);
                        sFetcher = IIPCServiceFetcher.Stub.asInterface(binder);
                    } else {
                        sFetcher = null;
                    }
                }

            }
        }
        return sFetcher;
    }

    private void linkBinderDied(final IBinder binder) {
        if (binder != null) {
            IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    // On fetcher death every cached service binder is dropped. The recipient then
                    // unlinks itself from the dead binder.
                    synchronized (cacheBinderLock) {
                        cacheBinder.clear();
                    }
                    LogUtils.e(TAG, "IPC连接断开，cacheBinder清空");
                    binder.unlinkToDeath(this, 0);
                }
            };
            try {
                binder.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public IBinder getService(String name) {
        synchronized (cacheBinderLock) {
            IBinder iBinder = cacheBinder.get(name);
            // A cached binder is returned only while it is alive. A dead one leads to a fresh
            // fetch, which overwrites its map entry.
            if (iBinder != null) {
                if (iBinder.isBinderAlive()) {
                    return iBinder;
                } else {
                    LogUtils.e(TAG, "IPC实例缓存失效即将重新获取，IBinder name=" + name);
                }
            }
        }

        // The fetch runs outside cacheBinderLock, so other cache readers are not held up. Two
        // threads may fetch the same name, and the later put wins.
        IIPCServiceFetcher fetcher = getServiceFetcher();

        if (fetcher != null) {
            if (fetcher.asBinder() == null) {
                LogUtils.e(TAG, "IPC实例获取，fetcher.asBinder is null name=" + name);
                return null;
            } else if (!fetcher.asBinder().isBinderAlive()) {
                LogUtils.e(TAG, "IPC实例获取，fetcher is not binder alive name=" + name);
                return null;
            }
            try {
                IBinder iBinder = fetcher.getIPCService(name);
                if (iBinder == null) {
                    LogUtils.e(TAG, "IPC实例获取，IBinder is null name=" + name);
                }
                synchronized (cacheBinderLock) {
                    // Null results are not cached, so a missing service is requested again on
                    // every call.
                    if (iBinder != null) {
                        cacheBinder.put(name, iBinder);
                    }
                }
                return iBinder;
            } catch (RemoteException e) {
                // After this log the method falls through to the final log and returns null.
                LogUtils.e(TAG, "fetcher.getIPCService失败 error=" + e.toString(), e);
            }
        }
        LogUtils.e(TAG, "IPC实例获取，fetcher is null name=" + name);
        return null;
    }

    public static final class ConnectBuilder {
        private Context context;
        private String auth;
        private String method;
        private String arg;
        private Bundle bundle;


        public ConnectBuilder(Context context, String authority) {
            this.bundle = new Bundle();
            this.context = context;
            this.auth = authority;
        }

        /**
         * Null values are skipped. Other values go into the Bundle by the first matching type in
         * this order. A String is stored with putString even though it is also Serializable, and a
         * Bundle takes putBundle before the Parcelable check. Any other type throws
         * IllegalArgumentException.
         */
        public IPCServiceConnectManager.ConnectBuilder addArg(String key, Object value) {
            if (value == null) {
                return this;
            } else if (value instanceof Boolean) {
                this.bundle.putBoolean(key, (Boolean) value);
                return this;
            } else if (value instanceof Integer) {
                this.bundle.putInt(key, ((Integer) value).intValue());
                return this;
            } else if (value instanceof String) {
                this.bundle.putString(key, (String) value);
                return this;
            } else if (value instanceof Serializable) {
                this.bundle.putSerializable(key, (Serializable) value);
                return this;
            } else if (value instanceof Bundle) {
                this.bundle.putBundle(key, (Bundle) value);
                return this;
            } else if (value instanceof Parcelable) {
                this.bundle.putParcelable(key, (Parcelable) value);
                return this;
            } else {
                throw new IllegalArgumentException("Unknown type " + value.getClass() + " in Bundle.");
            }
        }

        public IPCServiceConnectManager.ConnectBuilder arg(String arg) {
            this.arg = arg;
            return this;
        }

        public Bundle call() {
            Uri uri = Uri.parse("content://" + auth);
            return ContentProviderCompatUtils.call(this.context, uri, method, arg, this.bundle);
        }

        public IPCServiceConnectManager.ConnectBuilder methodName(String methodName) {
            this.method = methodName;
            return this;
        }
    }

    public static class SingletonHolder {
        private static final IPCServiceConnectManager instance = new IPCServiceConnectManager();

        private SingletonHolder() {
        }

        public static IPCServiceConnectManager getInstance() {
            return instance;
        }
    }
}
