package com.xiaomi.minigame.gamebridgelib.bridge;

/**
 * Keeps the callback contexts of a feature, one per key (mostly the "__on..." action they were
 * registered by).
 */
public interface CallbackContextHolder {

    void putCallbackContext(CallbackContext context);

    void removeCallbackContext(String key);

    void runCallbackContext(String key, int code, Object data);
}
