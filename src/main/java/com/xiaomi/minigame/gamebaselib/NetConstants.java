package com.xiaomi.minigame.gamebaselib;

/**
 * Hosts of the game services; callers append the paths. The setting "minigame.server" (a system property, e.g.
 * http://127.0.0.1:18931) points all of them at one server; without it they keep their own hosts.
 */
public class NetConstants {
    /** The server that the setting names, or null. */
    public static final String SERVER = System.getProperty("minigame.server");

    public static String BASE_URL = host("https://game.minigame.example");
    public static String QUIK_GAME_URL = host("https://quickgame.minigame.example");
    public static String QUIK_PUSER_URL = host("https://puser.minigame.example");
    public static String SERVICE_URL = host("https://service.minigame.example");
    public static String ACCOUNT_URL = host("https://account.minigame.example");

    /** The setting's server in place of the given host. */
    public static String host(String defaultHost) {
        return SERVER != null ? SERVER : defaultHost;
    }
}
