package com.xiaomi.minigame.gamebridgelib.serialize;

import java.util.Set;

/**
 * Key-value data passed between a game and a feature: the params of a bridge call
 * ({@link JSONSerializeObject}) or a result built in Java ({@link JavaSerializeObject}).
 */
public interface SerializeObject {

    Object opt(String key);

    String getString(String key) throws SerializeException;

    boolean getBoolean(String key) throws SerializeException;

    String getStringOrDefault(String key, String defaultValue);

    String optString(String key);

    String optString(String key, String defaultValue);

    boolean optBoolean(String key);

    /**
     * The default comes first: {@code optInt(0, "position")}.
     */
    int optInt(int defaultValue, String key);

    SerializeArray optSerializeArray(String key);

    /**
     * The binary payload under "buffer", or null when there is none.
     */
    TypedArrayProxy getBufferProxy();

    /**
     * The request headers under "header", or null.
     */
    SerializeObject getHeader();

    SerializeObject optHeaders();

    /**
     * The file list under "files", or null.
     */
    SerializeArray optFiles();

    Set<String> keySet();

    SerializeObject put(String key, Object value);
}
