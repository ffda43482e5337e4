/*
 * Maps a permission name to a string resource id through a static map and returns -1 when the name
 * has no entry.
 */
package com.xiaomi.minigame.gamepermissionlib.permission;

import androidx.annotation.StringRes;

import java.util.HashMap;
import java.util.Map;

public class WarnMsg {
    private static final Map<String, Integer> permissionWarn = new HashMap<>();

    @StringRes
    public static int getWarnByPermission(String permission) {
        Integer warn = permissionWarn.get(permission);
        // HashMap accepts a null key in get, so a null permission also yields -1.
        return warn == null ? -1 : warn;
    }

}
