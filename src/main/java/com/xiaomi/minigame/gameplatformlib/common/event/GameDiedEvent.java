package com.xiaomi.minigame.gameplatformlib.common.event;

/**
 * Posted on the EventBus when a game's process has died.
 */
public class GameDiedEvent {
    public final String pkg;

    public GameDiedEvent(String pkg) {
        this.pkg = pkg;
    }
}
