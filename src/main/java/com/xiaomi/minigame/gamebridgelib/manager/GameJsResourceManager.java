package com.xiaomi.minigame.gamebridgelib.manager;

/**
 * Guards reads of the game's script sources: readers hold lock while they read.
 */
public class GameJsResourceManager {
    private static final GameJsResourceManager INSTANCE = new GameJsResourceManager();

    public final Object lock = new Object();

    public static GameJsResourceManager getInstance() {
        return INSTANCE;
    }
}
