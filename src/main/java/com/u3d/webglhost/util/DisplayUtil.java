/*
 * Reads display metrics from AppContext.context, and falls back to the system resources before
 * AppContext.init has run.
 */
package com.u3d.webglhost.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, from the application context's display metrics.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    /**
     * Looked up on every call, so a later AppContext.init takes effect at once.
     */
    private static DisplayMetrics metrics() {
        Resources res = AppContext.context != null ? AppContext.context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
