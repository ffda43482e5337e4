/*
 * Exposes debug settings read from DeveloperSettingsUtils: the environment, the debug switch and
 * whether dynamic loading is turned off. Each value is read on the first call and cached for the
 * rest of the process, so later changes to the settings are not seen here.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import com.xiaomi.minigame.gamebaselib.constants.Environment;

/**
 * 保存调试配置的类
 */
public final class DebugUtils {

    private static final String TAG = "DebugUtils";

    private static volatile Environment environment;

    private static Boolean isDebug;
    private static Boolean closeDynamic; //是否关闭动态加载

    private DebugUtils() {
        throw new IllegalStateException("utils creating an instance is unsupported. ");
    }

    public static Environment getEnvironment() {
        // Double-checked locking on the volatile field reads the setting once, even with
        // concurrent first calls. A missing setting falls back to the default environment's
        // rawName before Environment.convert maps the string.
        if (environment == null) {
            synchronized (DebugUtils.class) {
                if (environment == null) {
                    environment = Environment.convert(
                            DeveloperSettingsUtils.getString(
                                    DeveloperSettingsUtils.Key.ENVIRONMENT_CONFIG,
                                    Environment.getDefault().rawName)
                    );
                }
            }
        }
        return environment;
    }

    public static boolean isDebug() {
        // Null marks a value not yet read. These Boolean caches have no lock, so concurrent first
        // calls may each read the setting.
        if (isDebug == null) {
            isDebug = DeveloperSettingsUtils.getBool(DeveloperSettingsUtils.Key.DEBUG_ENABLE);
        }
        return isDebug;
    }

    //是否关闭动态加载
    public static boolean isDynamicLoadRuntimeDisabled() {
        if (closeDynamic == null) {
            closeDynamic = DeveloperSettingsUtils.getBool(DeveloperSettingsUtils.Key.CLOSE_DYNAMIC);
        }
        return closeDynamic;
    }

    public static boolean isStaging() {
        return getEnvironment() == Environment.STAGING;
    }
}
