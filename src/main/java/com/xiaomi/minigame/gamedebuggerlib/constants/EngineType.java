package com.xiaomi.minigame.gamedebuggerlib.constants;

import android.text.TextUtils;

/**
 * The engine a game runs on. rawValue is the name stored in settings and game configs, rawId the
 * index in the developer settings list; both must stay unique, because convert returns the first
 * match.
 */
public enum EngineType {
    UNSPECIFIED("unspecified", 0),
    WEBVIEW("webview", 1),
    COCOS("cocos", 2),
    UNITY("unity", 3);

    public final String rawValue;
    public final int rawId;

    EngineType(String rawValue, int rawId) {
        this.rawValue = rawValue;
        this.rawId = rawId;
    }

    /**
     * Unknown ids give UNSPECIFIED.
     */
    public static EngineType convert(int rawId) {
        for (EngineType type : values()) {
            if (type.rawId == rawId) {
                return type;
            }
        }
        return UNSPECIFIED;
    }

    /**
     * Names are matched case-insensitively; empty or unknown names give UNSPECIFIED.
     */
    public static EngineType convert(String rawValue) {
        if (!TextUtils.isEmpty(rawValue)) {
            for (EngineType type : values()) {
                if (type.rawValue.equalsIgnoreCase(rawValue)) {
                    return type;
                }
            }
        }
        return UNSPECIFIED;
    }
}
