package com.xiaomi.minigame.gamebridgelib.event;

/**
 * The game asks to show (show true) or hide the platform's capsule menu. Posted on the default
 * EventBus.
 */
public class UpdateCapsuleMenuEvent {
    public boolean show;
}
