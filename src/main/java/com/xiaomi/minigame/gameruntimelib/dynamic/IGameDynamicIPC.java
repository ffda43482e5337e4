/*
 * IPC server contract that asks for a named runtime at a given version and reports back through a
 * Binder callback.
 */
package com.xiaomi.minigame.gameruntimelib.dynamic;

import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;
import com.xiaomi.minigame.gameruntimelib.IDynamicLoadRuntimeInterface;

public interface IGameDynamicIPC extends IPCServer {

    void downLoadRuntime(String runtimeName, int version, IDynamicLoadRuntimeInterface callback);
}
