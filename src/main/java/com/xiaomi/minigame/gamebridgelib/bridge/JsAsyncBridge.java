package com.xiaomi.minigame.gamebridgelib.bridge;

import org.json.JSONException;

/**
 * A second way into the bridge that does not block the game's script: the script sends a call to
 * getUrl() and receives the router's answer.
 */
public interface JsAsyncBridge {

    String getUrl();

    void setRouter(Router router);

    interface Router {
        /**
         * Answers one call; param is the request body as the script sent it.
         */
        String route(Object param) throws JSONException;
    }
}
