package com.xiaomi.minigame.gamedebuggerlib.utils;

import android.text.TextUtils;

import com.xiaomi.minigame.gamecloudconfiglib.base.BaseCommonCloudConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The engine setting of the common cloud config (key "gameEngineConfig", an integer). A game
 * process reads it once into cachedConfigValue (-1 until then).
 */
public class GameEngineConfig extends BaseCommonCloudConfig<Integer> {
    private static final String TAG = "GameEngineConfig";
    private static final String KEY = "gameEngineConfig";
    private static final GameEngineConfig INSTANCE = new GameEngineConfig();

    public static int cachedConfigValue = -1;

    public static BaseCommonCloudConfig getCloudConfig() {
        return INSTANCE;
    }

    @Override
    public List<String> getConfigKeys() {
        return Collections.singletonList(KEY);
    }

    /**
     * null when the config has no valid value.
     */
    @Override
    public Object parseConfig(HashMap<String, String> values) {
        String value = values.get(KEY);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
