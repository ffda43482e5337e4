/*
 * Builds intent action strings by appending fixed suffixes to the caller's package name, holds a
 * deep-link template, and tests an intent for the launched-from-history flag. The launch action is
 * cached in a static field after its first use.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {

    private static final String LAUNCH_ACTION_EXTENSION = ".action.LAUNCH";
    private static final String LAUNCH_ACTION_TRIAL_PLAY_EXTENSION = ".action.TRIAL_PLAY";

    public static final String DEEPLINK_PATH = "com.xiaomi.minigame://minigame.xiaomi.com/game/%s?a=1&f=2";

    /**
     * Set on the first getLaunchAction call and never reset, so later calls return the first
     * package's action whatever context they pass.
     */
    private static String sLaunchAction;

    public static String getLaunchAction(Context context) {
        if (sLaunchAction == null) {
            sLaunchAction = context.getPackageName() + LAUNCH_ACTION_EXTENSION;
        }
        return sLaunchAction;
    }

    public static String getTrialPlayAction(Context context) {
        // A null context yields an empty string here, whereas getLaunchAction reads the context
        // only when nothing is cached yet.
        if (context == null) {
            return "";
        }
        return context.getPackageName() + LAUNCH_ACTION_TRIAL_PLAY_EXTENSION;
    }

    /**
     * 判断intent是否带有FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY标记
     */
    public static boolean isLaunchFromHistory(Intent intent) {
        if (intent == null) {
            return false;
        }
        return (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
    }
}
