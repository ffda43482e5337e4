/*
 * Keeps a process-wide map from interface name to server IBinder. The holder class creates the
 * instance on first access. register in IPCSingletonManager adds entries, and lookups read them
 * back. Collections.synchronizedMap makes each single put, get or remove thread-safe. A later put
 * under the same name replaces the earlier binder.
 */
package com.xiaomi.minigame.gamebaselib.ipc;

import android.os.IBinder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class IPCServiceCacheManager {

    private final Map<String, IBinder> sCache = Collections.synchronizedMap(new HashMap<String, IBinder>());

    private IPCServiceCacheManager() {
    }

    public static IPCServiceCacheManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void addIPCService(String name, IBinder iBinder) {
        sCache.put(name, iBinder);
    }

    public IBinder getIPCService(String name) {
        IBinder iBinder = sCache.get(name);
        return iBinder;
    }

    public IBinder removeIPCService(String name) {
        IBinder iBinder = sCache.remove(name);
        return iBinder;
    }

    public static class SingletonHolder {
        private static final IPCServiceCacheManager instance = new IPCServiceCacheManager();

        private SingletonHolder() {
        }

        public static IPCServiceCacheManager getInstance() {
            return instance;
        }
    }
}
