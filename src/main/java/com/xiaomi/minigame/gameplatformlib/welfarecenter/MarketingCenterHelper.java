package com.xiaomi.minigame.gameplatformlib.welfarecenter;

/**
 * Whether the welfare dialog was already opened for a launch from a welfare source in this
 * process.
 */
public class MarketingCenterHelper {
    public static boolean hasShown = false;

    private MarketingCenterHelper() {
    }
}
