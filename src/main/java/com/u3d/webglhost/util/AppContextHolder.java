package com.u3d.webglhost.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context (set by {@link AppContext#init(Context)}) and a handler on the main
 * looper.
 */
public final class AppContextHolder {
    public static Context context;
    public static final Handler uiHandler = new Handler(Looper.getMainLooper());

    private AppContextHolder() {
    }
}
