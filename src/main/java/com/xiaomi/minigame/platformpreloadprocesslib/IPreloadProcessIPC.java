package com.xiaomi.minigame.platformpreloadprocesslib;

import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;

/**
 * Served by the main process: keeps one launcher slot warm for the next game launch.
 * PreloadProcessManager reaches the implementation through IPCSingletonManager by this type.
 */
public interface IPreloadProcessIPC extends IPCServer {

    /**
     * Reserves a free launcher slot for the preload entry and starts that slot's process through its
     * preload service. Does nothing when every slot is taken.
     */
    void requestPreloadProcess();
}
