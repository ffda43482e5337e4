package com.xiaomi.minigame.gamead.track;

import com.miui.zeus.mimo.sdk.MimoSdk;

import java.util.HashMap;

public class MimoTrackHelper {
    /**
     * Tracks that a loaded ad was refused because the game was in the background.
     */
    public static void trackShowFailInBackground(String adId, String adInfoId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("adInfoId", adInfoId);
        MimoSdk.trackEvent(adId, "SHOW_FAIL_IN_BACKGROUND", params);
    }
}
