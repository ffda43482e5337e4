package com.xiaomi.minigame.gamebaselib.ipc.base;

import android.os.IBinder;

/**
 * Where the binders of registered servers are kept and found, by interface name.
 */
public interface IIPCServerCache {
    void join(String name, IBinder server);

    IBinder query(String name);
}
