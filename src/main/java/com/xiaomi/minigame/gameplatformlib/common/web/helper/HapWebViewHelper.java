package com.xiaomi.minigame.gameplatformlib.common.web.helper;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Helpers for the platform's H5 pages.
 */
public class HapWebViewHelper {
    private HapWebViewHelper() {
    }

    /**
     * The channel a page or deep link was opened from: its "channelId" query parameter, or "" when
     * it has none (or is no URL).
     */
    public static String getChannelId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return "";
        }
        String channelId = uri.getQueryParameter("channelId");
        return channelId == null ? "" : channelId;
    }
}
