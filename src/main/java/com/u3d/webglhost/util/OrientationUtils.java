package com.u3d.webglhost.util;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class OrientationUtils {
    private OrientationUtils() {
    }

    /**
     * The current configuration orientation: {@link Configuration#ORIENTATION_PORTRAIT} or
     * {@link Configuration#ORIENTATION_LANDSCAPE}.
     */
    public static int getOrientation() {
        Resources res = AppContext.context != null ? AppContext.context.getResources() : Resources.getSystem();
        return res.getConfiguration().orientation;
    }
}
