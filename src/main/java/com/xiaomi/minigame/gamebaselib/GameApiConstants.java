/*
 * Builds the full address of each server endpoint and web page by appending a fixed path to one of
 * two hosts. Both hosts come from NetConstants.host, so when the "minigame.server" property is
 * set, API and web addresses alike resolve to that one server and keep their paths. Every field is
 * static and concatenated once, when the class initialises.
 */
package com.xiaomi.minigame.gamebaselib;

/**
 * Addresses of the platform's server APIs and web pages; the setting of NetConstants points them at one server.
 */
public class GameApiConstants {
    /**
     * The host is resolved when this class initialises, from the property value NetConstants read
     * when it loaded; a property changed later leaves these URLs as they were.
     */
    private static final String API_HOST = NetConstants.host("https://api.minigame.example");
    private static final String WEB_HOST = NetConstants.host("https://web.minigame.example");

    /**
     * Each path starts with "/", so a host, including one given by the property, must carry no
     * trailing slash to produce a single separator.
     */
    public static String GAME_INFO_URL = API_HOST + "/api/game/info";
    public static String DEEPLINK_BASE_URL = API_HOST + "/api/game/deeplink";
    public static String REVISIT_CONFIG_URL = API_HOST + "/api/game/revisitConfig";
    public static String RECOMMEND_URL = API_HOST + "/api/game/recommend";
    public static String RECENT_GAMES_URL = API_HOST + "/api/user/recentGames";
    public static String REPORT_GAME_IDS_URL = API_HOST + "/api/user/reportGameIds";
    public static String MAIN_PAGE_URL = API_HOST + "/api/user/mainPage";
    public static String REAL_NAME_URL = API_HOST + "/api/user/realName";
    public static String ORDER_PAGE_URL = API_HOST + "/api/user/orders";
    public static String VIP_INFO_URL = API_HOST + "/api/vip/info";
    public static String MSG_LIST_URL = API_HOST + "/api/msg/list";
    public static String MSG_READ_URL = API_HOST + "/api/msg/read";
    public static String MSG_STATUS_URL = API_HOST + "/api/msg/status";
    public static String MSG_GAME_LATEST_URL = API_HOST + "/api/msg/gameLatest";
    public static String MSG_SETTINGS_URL = API_HOST + "/api/msg/settings";
    public static String MSG_UPDATE_SETTINGS_URL = API_HOST + "/api/msg/updateSettings";
    public static String KEEP_LEVEL_URL = WEB_HOST + "/vip/keep-level.html";
    public static String FILINGS_URL = WEB_HOST + "/filings.html";
}
