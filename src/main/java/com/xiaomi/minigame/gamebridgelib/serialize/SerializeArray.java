package com.xiaomi.minigame.gamebridgelib.serialize;

/**
 * Ordered values of a {@link SerializeObject}.
 */
public interface SerializeArray {
    int TYPE_JSON = 1;
    int TYPE_JAVA = 2;

    int length();

    String optString(int index);

    SerializeObject optSerializeObject(int index);

    SerializeObject getSerializeObject(int index) throws SerializeException;

    void add(String value);

    /**
     * {@link #TYPE_JSON} for params parsed from a call, {@link #TYPE_JAVA} for values built in Java.
     */
    int getType();
}
