/*
 * Declares the one IPCServer call through which an updated GameAccount is delivered.
 */
package com.xiaomi.minigame.gamefeaturelib.account;

import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;

public interface IGameAccountIPC extends IPCServer {
    void updateGameAccount(GameAccount gameAccount);
}
