package com.xiaomi.minigame.gamebridgelib.event;

/**
 * Asks the game activity to load the game again (the game asked for it, or an update was
 * installed). Posted on the default EventBus.
 */
public class ReloadGameEvent {
}
