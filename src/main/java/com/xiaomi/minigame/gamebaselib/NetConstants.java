package com.xiaomi.minigame.gamebaselib;

/**
 * Hosts of the game services; callers append the paths. Not final, so that a test can point them
 * at a local server.
 */
public class NetConstants {
    public static String BASE_URL = "https://game.minigame.example";
    public static String QUIK_GAME_URL = "https://quickgame.minigame.example";
    public static String QUIK_PUSER_URL = "https://puser.minigame.example";
    public static String SERVICE_URL = "https://service.minigame.example";
    public static String ACCOUNT_URL = "https://account.minigame.example";
}
