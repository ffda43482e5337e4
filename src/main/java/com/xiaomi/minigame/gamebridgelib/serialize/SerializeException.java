package com.xiaomi.minigame.gamebridgelib.serialize;

import org.json.JSONException;

/**
 * Thrown when a serialized parameter is missing or has another type than the one asked for. It is
 * a JSONException, so code that reads the params as JSON and as serialized objects handles both.
 */
public class SerializeException extends JSONException {
    public SerializeException(String message) {
        super(message);
    }
}
