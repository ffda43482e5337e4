package com.u3d.webglhost.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One private preferences file per name, opened from the application context and kept.
 */
public final class SharedPrefsHelper {
    private static final Map<String, SharedPrefsHelper> HELPERS = new HashMap<>();

    public final SharedPreferences prefs;

    private SharedPrefsHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized SharedPrefsHelper get(String name) {
        SharedPrefsHelper helper = HELPERS.get(name);
        if (helper == null) {
            helper = new SharedPrefsHelper(AppContext.context.getSharedPreferences(name, Context.MODE_PRIVATE));
            HELPERS.put(name, helper);
        }
        return helper;
    }
}
