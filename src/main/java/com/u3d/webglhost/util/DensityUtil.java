package com.u3d.webglhost.util;

import android.content.res.Resources;

/**
 * dp/px conversion with the display density of the application context (or the system's when
 * none is set).
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    private static float density() {
        Resources res = AppContext.context != null ? AppContext.context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        return dp2px(dp);
    }

    public static int dp2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int pxToDp(int px) {
        return (int) (px / density() + 0.5f);
    }
}
