package com.xiaomi.minigame.gamebridgelib.bridge.file;

/**
 * The uris of the Cocos runtime's file system ("rt-user:/...", "rt-temp:/...") as the game's
 * internal uris; other uris stay as they are.
 */
public class InternalUriUtils {
    private static final String[][] SCHEMES = {
            {"rt-temp:/", "internal://tmp/"},
            {"rt-user:/files/", "internal://files/"},
            {"rt-user:/mass/", "internal://mass/"},
            {"rt-user:/", "internal://cache/"},
    };

    public static String toRealUri(String uri) {
        if (uri == null) {
            return null;
        }
        for (String[] scheme : SCHEMES) {
            if (uri.startsWith(scheme[0])) {
                String rest = uri.substring(scheme[0].length());
                while (rest.startsWith("/")) {
                    rest = rest.substring(1);
                }
                return scheme[1] + rest;
            }
        }
        return uri;
    }
}
