package com.xiaomi.minigame.gamebridgelib.bridge;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A feature that answers some calls later, through the callback contexts it keeps.
 */
public abstract class CallbackHybridFeature extends FeatureExtension implements CallbackContextHolder {
    public final ConcurrentHashMap<String, CallbackContext> callbackContexts = new ConcurrentHashMap<>();

    /**
     * Keeps context under its key; a context already there is removed first.
     */
    @Override
    public void putCallbackContext(CallbackContext context) {
        CallbackContext old = callbackContexts.put(context.key, context);
        if (old != null) {
            old.onDeactivate();
            old.onDestroy();
        }
        context.onCreate();
        context.onActivate();
    }

    @Override
    public void removeCallbackContext(String key) {
        CallbackContext context = callbackContexts.remove(key);
        if (context != null) {
            context.onDeactivate();
            context.onDestroy();
        }
    }

    /**
     * Hands code and data to the context under key; nothing happens when there is none.
     */
    @Override
    public void runCallbackContext(String key, int code, Object data) {
        CallbackContext context = callbackContexts.get(key);
        if (context != null) {
            context.callback(code, data);
        }
    }

    public void invokeCallback(String key, int code, Object data) {
        runCallbackContext(key, code, data);
    }

    /**
     * Removes every context.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (String key : new ArrayList<>(callbackContexts.keySet())) {
            removeCallbackContext(key);
        }
    }
}
