/*
 * Exposes the day/night alert dialog style resource from the miuix library.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import miuix.appcompat.R;

public class ThemeUtils {
    public static int getAlertDialogTheme() {
        return R.style.AlertDialog_Theme_DayNight;
    }
}
