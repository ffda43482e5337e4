package com.xiaomi.minigame.gamebridgelib.event;

/**
 * The game reported its first frame (render ready). Posted on the default EventBus.
 */
public class GameFirstRenderActionEvent {
}
