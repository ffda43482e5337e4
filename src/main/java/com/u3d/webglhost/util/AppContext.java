package com.u3d.webglhost.util;

import android.content.Context;

/**
 * The application context of the host, under the three names its callers read. Set once by
 * {@link #init(Context)} before the host is used (the Host constructor does it too).
 */
public final class AppContext {
    public static Context context;
    public static Context appContext;
    public static Context applicationContext;

    private AppContext() {
    }

    public static synchronized void init(Context ctx) {
        if (ctx == null || context != null) {
            return;
        }
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        context = app;
        appContext = app;
        applicationContext = app;
        AppContextHolder.context = app;
    }
}
