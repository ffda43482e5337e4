package com.xiaomi.minigame.gamebaselib.performance.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Performance samples of a game, reported with their averages as top-level keys.
 */
public class PerformanceDataBean {
    private final Map<String, Object> averages = new HashMap<>();

    public Map<String, Object> getAverages() {
        return averages;
    }
}
