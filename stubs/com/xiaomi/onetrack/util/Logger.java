package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * Stand-in for the analytics SDK's (OneTrack) logger: the framework log.
 */
public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
