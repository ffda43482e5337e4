/*
 * Maps a text name or an integer code to one of two deployment environments, with PRODUCTION as
 * the fallback for anything unknown.
 */
package com.xiaomi.minigame.gamebaselib.constants;

import android.text.TextUtils;

public enum Environment {

    /** 正式环境 */
    PRODUCTION("production", 0),

    /** 预发环境 */
    STAGING("staging", 1)

    ;

    public final String rawName;
    public final int rawValue;

    Environment(final String rawName, final int rawValue) {
        this.rawName = rawName;
        this.rawValue = rawValue;
    }

    public static Environment convert(final String value) {
        if (TextUtils.isEmpty(value)) {
            return getDefault();
        }
        for (Environment entry : values()) {
            // The match is case-sensitive: "staging" gives STAGING, but "Staging" falls through to
            // PRODUCTION.
            if (TextUtils.equals(entry.rawName, value)) {
                return entry;
            }
        }
        return getDefault();
    }

    public static Environment convert(final int value) {
        // Negative codes skip the search; 1 gives STAGING, while 5 or -1 gives PRODUCTION.
        if (value < 0) {
            return getDefault();
        }

        for (Environment entry : values()) {
            if (entry.rawValue == value) {
                return entry;
            }
        }
        return getDefault();
    }

    public static Environment getDefault() {
        return PRODUCTION;
    }
}
