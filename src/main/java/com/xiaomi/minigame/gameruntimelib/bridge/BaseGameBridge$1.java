package com.xiaomi.minigame.gameruntimelib.bridge;

import com.xiaomi.minigame.gamebridgelib.bridge.JsAsyncBridge;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Expects a JSON array string [name, module, param, callbackId, moduleId]. Missing entries become
 * "" or 0, and malformed JSON throws JSONException.
 */
class BaseGameBridge$1 implements JsAsyncBridge.Router {
    public final WebViewGameBridge bridge;

    public BaseGameBridge$1(WebViewGameBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final String route(Object param) throws JSONException {
        JSONArray array = new JSONArray((String) param);
        // The manager takes moduleId (index 4) before callbackId (index 3).
        return bridge.extensionManager.invoke(array.optString(0),
                array.optString(1),
                array.optString(2),
                array.optInt(4),
                array.optString(3)).toJSON().toString();
    }
}
