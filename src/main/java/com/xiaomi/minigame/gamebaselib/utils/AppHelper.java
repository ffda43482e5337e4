/*
 * Decides whether a game may be launched given its minimum platform version, and opens URLs
 * through BrowserUtils.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.minigame.gamebaselib.GameBasicAttributeManager;

public class AppHelper {

    private static final String TAG = "AppHelper";

    public static boolean allowLaunch(Context context, String pkg, String fallbackUrl, int minPlatformVersion) {
        // A minimum of 0 or below, a platform version from GameBasicAttributeManager that meets
        // the minimum, or an empty fallback URL all allow the launch. For example, minimum 5 with
        // platform 3 and a fallback URL set gives false.
        if (minPlatformVersion <= 0) {
            return true;
        }

        if (minPlatformVersion <= GameBasicAttributeManager.getInstance().platformVersion
                || TextUtils.isEmpty(fallbackUrl)) {
            return true;
        }

        return false;
    }

    public static void launchUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "launch url failed. url is null");
            return;
        }
        BrowserUtils.startUri(context, url);
    }

}
