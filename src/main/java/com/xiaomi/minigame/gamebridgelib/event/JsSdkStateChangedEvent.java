package com.xiaomi.minigame.gamebridgelib.event;

/**
 * The game's script SDK reported a change of its state (status 0, sub-status 0). Posted on the
 * default EventBus.
 */
public class JsSdkStateChangedEvent {
}
