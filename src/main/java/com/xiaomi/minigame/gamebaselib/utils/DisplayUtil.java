package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px conversion by the context's display density, and the heights of the system bars.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Rounded to the nearest pixel, e.g. 72dp at density 3 gives 216px.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2Pixel(Context context, int dip) {
        return dp2px(context, dip);
    }

    public static int px2dp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    /**
     * 0 when the platform has no such dimension.
     */
    private static int getSystemDimen(Context context, String name) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier(name, "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
