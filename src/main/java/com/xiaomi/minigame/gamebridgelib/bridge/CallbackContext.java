package com.xiaomi.minigame.gamebridgelib.bridge;

/**
 * A callback a game registered with a feature (an event listener, or a call answered later). The
 * holder keeps it under key until it is removed or replaced: putting it calls onCreate and
 * onActivate, removing it onDeactivate and onDestroy. runCallbackContext hands it results through
 * callback. A context that is not persistent goes away after its first answer, unless a subclass
 * answers itself.
 */
public class CallbackContext {
    public final CallbackContextHolder holder;
    public final String key;
    public final Request request;
    public final boolean persistent;

    public CallbackContext(CallbackContextHolder holder, String key, Request request, boolean persistent) {
        this.holder = holder;
        this.key = key;
        this.request = request;
        this.persistent = persistent;
    }

    public void onCreate() {
    }

    public void onActivate() {
    }

    public void onDeactivate() {
    }

    public void onDestroy() {
    }

    public void callback(int code, Object data) {
        onResult(code, data);
    }

    /**
     * Answers the registering call: data that is a Response as it is, other data as the content
     * of a response with this code.
     */
    public void onResult(int code, Object data) {
        request.callback.callback(data instanceof Response ? (Response) data : new Response(code, data));
        if (!persistent) {
            holder.removeCallbackContext(key);
        }
    }
}
