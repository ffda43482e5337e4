package com.xiaomi.minigame.gamebaselib.ipc.base;

/**
 * Marks an interface whose implementation IPCSingletonManager can register and hand to other processes.
 */
public interface IPCServer {
}
