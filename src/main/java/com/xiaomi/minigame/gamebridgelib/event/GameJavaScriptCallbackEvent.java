package com.xiaomi.minigame.gamebridgelib.event;

/**
 * Asks the game's engine handle to run script in the game. Posted on the default EventBus.
 */
public class GameJavaScriptCallbackEvent {
    public final String script;

    public GameJavaScriptCallbackEvent(String script) {
        this.script = script;
    }
}
