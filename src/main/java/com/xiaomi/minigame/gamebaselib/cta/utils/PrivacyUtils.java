package com.xiaomi.minigame.gamebaselib.cta.utils;

import android.net.Uri;

import java.util.Locale;

/**
 * The privacy policy page, opened from the consent screen.
 */
public class PrivacyUtils {
    public static final String URI_PRIVACY = "https://privacy.example/minigame/privacy-policy.html";

    /**
     * Adds the language of the device, so that the page shows the policy in it.
     */
    public static String fillURLParams(String url) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("lang", Locale.getDefault().toLanguageTag())
                .build().toString();
    }
}
