package com.u3d.webglhost.proxy;

import android.content.Context;

/**
 * Whether the script debugger proxy is on; the setting is kept and read by the engine when a game
 * starts.
 */
public final class ProxyService {
    private static final String PREFS = "host_proxy_service";
    private static final String KEY_DEBUGGER = "debugger_enabled";

    private ProxyService() {
    }

    public static void setDebuggerEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_DEBUGGER, enabled).apply();
    }

    public static boolean isDebuggerEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DEBUGGER, false);
    }
}
