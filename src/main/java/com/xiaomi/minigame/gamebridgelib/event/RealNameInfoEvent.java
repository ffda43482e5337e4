package com.xiaomi.minigame.gamebridgelib.event;

/**
 * Asks the game activity to open the real-name verification page at url. Posted on the default
 * EventBus.
 */
public class RealNameInfoEvent {
    public final String url;

    public RealNameInfoEvent(String url) {
        this.url = url;
    }
}
