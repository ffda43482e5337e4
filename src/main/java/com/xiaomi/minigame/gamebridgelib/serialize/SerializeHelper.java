/*
 * Converts a stored value to text for the serialize types, treating Java null and JSON's NULL
 * sentinel alike as missing.
 */
package com.xiaomi.minigame.gamebridgelib.serialize;

public class SerializeHelper {

    /**
     * A value's text form; null gives defaultValue.
     */
    public static String asString(Object value, String defaultValue) {
        if (value == null || value == org.json.JSONObject.NULL) {
            return defaultValue;
        }
        return value instanceof String ? (String) value : String.valueOf(value);
    }
}
