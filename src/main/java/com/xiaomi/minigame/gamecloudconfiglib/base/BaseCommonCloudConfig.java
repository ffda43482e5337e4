package com.xiaomi.minigame.gamecloudconfiglib.base;

import com.xiaomi.minigame.gamecloudconfiglib.CloudConfigManager;

import java.util.HashMap;
import java.util.List;

/**
 * A bean made from some keys of the common cloud config: a subclass names the keys and builds the
 * bean from their values (null for a missing key).
 */
public abstract class BaseCommonCloudConfig<T> {

    public abstract List<String> getConfigKeys();

    public abstract Object parseConfig(HashMap<String, String> values);

    public abstract String getTag();

    /**
     * The bean of the config as last fetched.
     */
    @SuppressWarnings("unchecked")
    public T getConfig() {
        HashMap<String, String> values = new HashMap<>();
        for (String key : getConfigKeys()) {
            values.put(key, CloudConfigManager.getInstance().getConfigValue(key));
        }
        return (T) parseConfig(values);
    }

    public Object getValue() {
        return getConfig();
    }
}
