package com.xiaomi.minigame.gamebridgelib.bridge;

/**
 * Answers one bridge call later: the response goes to the game's script under the call's callback
 * id. callback, invoke, onResult and onResponse are the names callers use for that one job. An
 * empty callback id means the game passed no callback (for the "__on..." actions: unsubscribe).
 */
public class RequestCallback {
    public final GameExtensionManager manager;
    public final String callbackId;

    public RequestCallback(GameExtensionManager manager, String callbackId) {
        this.manager = manager;
        this.callbackId = callbackId;
    }

    public boolean isValid() {
        return callbackId != null && !callbackId.isEmpty();
    }

    public void callback(Response response) {
        if (isValid()) {
            manager.sendCallback(callbackId, response);
        }
    }

    public void invoke(Response response) {
        callback(response);
    }

    public void onResult(Response response) {
        callback(response);
    }

    public void onResponse(Response response) {
        callback(response);
    }
}
