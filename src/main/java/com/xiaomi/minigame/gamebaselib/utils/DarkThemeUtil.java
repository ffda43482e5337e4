/*
 * Tells whether the configuration of a context, or of the application by default, is in night
 * mode.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;

public class DarkThemeUtil {

    /**
     * Night mode of the application's configuration.
     */
    public static boolean isDarkMode() {
        return isDarkMode(ApplicationGame.getInstance().getApplication());
    }

    public static boolean isDarkMode(Context context) {
        // A null context counts as light mode.
        if (context == null) {
            return false;
        }
        // The mask keeps only the night bits, so both UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
        // give false.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
