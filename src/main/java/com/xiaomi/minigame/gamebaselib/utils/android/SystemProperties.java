/*
 * Reads Android system properties by reflectively calling android.os.SystemProperties.get and
 * caching the Method in a volatile field; any failure prints the stack trace and returns the
 * caller's default.
 */
package com.xiaomi.minigame.gamebaselib.utils.android;

import java.lang.reflect.Method;

public class SystemProperties {

    private static volatile Method sSystemPropertiesGet;

    public static String get(String key, String def) {
        try {
            if (sSystemPropertiesGet == null) {
                sSystemPropertiesGet = Class.forName("android.os.SystemProperties")
                        .getMethod("get", String.class, String.class);
            }
            return (String) sSystemPropertiesGet.invoke(null, key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return def;
    }

    /**
     * Uses an empty string as the default.
     */
    public static String get(String key) {
        return get(key, "");
    }

}
