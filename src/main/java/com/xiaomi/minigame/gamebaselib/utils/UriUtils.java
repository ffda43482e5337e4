/*
 * Checks for web schemes and rebuilds a uri without one query parameter.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {

    /**
     * A null scheme gives false.
     */
    public static boolean isWebSchema(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * The uri without the query parameter key; the other parameters keep their order.
     */
    public static Uri removeParam(Uri uri, String key) {
        if (uri == null || TextUtils.isEmpty(key)) {
            return uri;
        }
        // The query is cleared and every kept value is re-appended and re-encoded. Names come back
        // in order of first appearance, with each name's values together. For example,
        // "?a=1&b=2&a=3" without "b" becomes "?a=1&a=3".
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!key.equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build();
    }
}
