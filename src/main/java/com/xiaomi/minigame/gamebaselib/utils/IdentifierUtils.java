package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.provider.Settings;

public class IdentifierUtils {
    private static final String TAG = "IdentifierUtils";

    /**
     * The OAID comes from the ROM's identifier service, which this build has no client for: empty,
     * as for any device without the service.
     */
    public static String getOAID(Context context) {
        return "";
    }

    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            LogUtils.e(TAG, "getAndroidId failed", e);
            return "";
        }
    }
}
