package com.xiaomi.minigame.gamebridgelib.event;

/**
 * Asks the game activity to finish; with needKillProcess the game process ends too. Posted on the
 * default EventBus.
 */
public class GameExitAppEvent {
    public final boolean needKillProcess;

    public GameExitAppEvent(boolean needKillProcess) {
        this.needKillProcess = needKillProcess;
    }
}
