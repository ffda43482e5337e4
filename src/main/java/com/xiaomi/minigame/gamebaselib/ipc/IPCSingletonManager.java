/*
 * Hands out typed client objects for IPC service interfaces and registers server objects under
 * their interface names. get wraps an interface in a java.lang.reflect.Proxy that sends calls to
 * IPCInvocationBridge, passing it sCache, the class's IPCServerInterface and the class name.
 * register wraps a server in IPCTransformBinder and stores it through sCache in
 * IPCServiceCacheManager. Other processes find a name only if it was registered in the process
 * whose IPCSingletonProvider answers their fetch.
 */
package com.xiaomi.minigame.gamebaselib.ipc;

import android.os.IBinder;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.ipc.base.IIPCServerCache;
import com.xiaomi.minigame.gamebaselib.ipc.base.IPCInvocationBridge;
import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;
import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServerInterface;
import com.xiaomi.minigame.gamebaselib.ipc.base.IPCTransformBinder;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class IPCSingletonManager {

    private final static String TAG = "IPCSingletonManager";

    /**
     * Cache of class descriptors, guarded by synchronized (this). Each class gets one
     * IPCServerInterface, shared by get and register.
     */
    private final Map<Class<?>, IPCServerInterface> classIpcInterfaceCaches = new HashMap<>();

    private IPCSingletonManager() {
    }

    private volatile IIPCServerCache sCache = new IIPCServerCache() {
        @Override
        public void join(String name, IBinder server) {
            IPCServiceCacheManager.getInstance().addIPCService(name, server);
        }

        @Override
        public IBinder query(String name) {
            IBinder binder;
            // isServerProcess picks the lookup. The server process reads the local map directly,
            // and other processes fetch across processes. A null result from either is only logged
            // and returned.
            if (ApplicationGame.getInstance().isServerProcess()) {
                binder = IPCServiceCacheManager.getInstance().getIPCService(name);
                if (binder == null) {
                    LogUtils.e(TAG, "主进程query " + name +" is null");
                }
                return binder;
            } else {
                binder = IPCServiceConnectManager.getInstance().getService(name);
                if (binder == null) {
                    LogUtils.e(TAG, "子进程query " + name +" is null");
                }
                return binder;
            }
        }
    };

    private IPCServerInterface getCacheIpcServerInterface(Class<?> cls) {
        // A null class gives null without touching the cache.
        if (cls == null) {
            return null;
        }
        IPCServerInterface ipcServerInterface;
        synchronized (this) {
            ipcServerInterface = classIpcInterfaceCaches.get(cls);
            if (ipcServerInterface == null) {
                ipcServerInterface = new IPCServerInterface(cls);
                classIpcInterfaceCaches.put(cls, ipcServerInterface);
            }
        }
        return ipcServerInterface;
    }

    public static IPCSingletonManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public <T> T get(Class<T> cls) {
        // Each call builds a new Proxy instance; only the IPCServerInterface from the cache is
        // shared between them.
        IPCServerInterface ipcServerInterface = getCacheIpcServerInterface(cls);
        // cls must not be null here.
        return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls},
                new IPCInvocationBridge(sCache, ipcServerInterface, cls.getName()));
    }


    public void register(Class<?> cls, Object server) {
        if (cls == null || server == null) {
            return;
        }
        // A null class or server is ignored quietly. A server that is not an IPCServer throws a
        // RuntimeException.
        if (!(server instanceof IPCServer)) {
            throw new RuntimeException("server must be instance of IPCServer");
        } else {
            IPCServerInterface ipcServerInterface = getCacheIpcServerInterface(cls);
            IPCTransformBinder binder = new IPCTransformBinder(ipcServerInterface, server);
            // Stored under the descriptor's interface name. Registering the same name again
            // replaces the earlier binder in the map.
            sCache.join(ipcServerInterface.getInterfaceName(), binder);
        }
    }

    public static class SingletonHolder {
        private static final IPCSingletonManager instance = new IPCSingletonManager();

        private SingletonHolder() {
        }

        public static IPCSingletonManager getInstance() {
            return instance;
        }
    }
}
