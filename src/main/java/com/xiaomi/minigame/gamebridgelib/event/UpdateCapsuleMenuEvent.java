package com.xiaomi.minigame.gamebridgelib.event;

/**
 * The game asks to show (show true) or hide the platform's capsule menu. Posted on the default
 * EventBus. The WebView bridge sets the flag as editing.
 */
public class UpdateCapsuleMenuEvent {
    public boolean show;
    public boolean editing;
}
