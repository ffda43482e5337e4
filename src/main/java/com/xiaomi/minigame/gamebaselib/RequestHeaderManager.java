package com.xiaomi.minigame.gamebaselib;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Headers that go with every request made through NetworkUtils' client (e.g. the User-Agent the game
 * activity sets). A header the request already carries is not replaced.
 */
public class RequestHeaderManager {

    private final Map<String, String> headers = new ConcurrentHashMap<>();

    private RequestHeaderManager() {
    }

    public static RequestHeaderManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Value first, then the header name. A null value or name is ignored.
     */
    public void addHeader(String value, String key) {
        if (value == null || key == null) {
            return;
        }
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return new HashMap<>(headers);
    }

    public static class SingletonHolder {
        private static final RequestHeaderManager instance = new RequestHeaderManager();

        private SingletonHolder() {
        }
    }
}
