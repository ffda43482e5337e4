/*
 * Sends a url to the system as a view intent for a browser to handle.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class BrowserUtils {
    private static final String TAG = "BrowserUtils";

    /**
     * Opens the url in a browser. An empty url or no browser is only logged.
     */
    public static void startUri(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            LogUtils.w(TAG, "startUri failed: context or url is empty");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With the browsable category, only activities that declare they can be opened from a link
        // receive the intent.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This also catches ActivityNotFoundException, which is thrown when no installed app
        // handles the url.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "startUri failed, url=" + url, e);
        }
    }
}
