package com.xiaomi.minigame.gameplatformlib.common.web;

import com.xiaomi.minigame.gamebaselib.NetConstants;

/**
 * Addresses of the platform's H5 pages. Not final, so that a test can point them at a local server.
 */
public class HapWebConstant {
    public static String PersonalAssets = NetConstants.QUIK_GAME_URL + "/hap/personal-assets";
    public static String GuessLike = NetConstants.QUIK_GAME_URL + "/hap/guess-like";

    private HapWebConstant() {
    }
}
