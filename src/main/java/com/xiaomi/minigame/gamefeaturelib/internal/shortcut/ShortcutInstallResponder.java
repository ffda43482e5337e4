/*
 * Forwards a shortcut install result to the bridge request's callback as a response with status 0
 * and a JSON body holding code and msg.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;

import org.json.JSONObject;

public final class ShortcutInstallResponder implements ShortcutButtonImplFeature.OnShortcutInstallListener {
    public final Request request;

    public ShortcutInstallResponder(Request request) {
        this.request = request;
    }

    @Override
    public final void onInstall(int code, String msg) {
        JSONObject content = new JSONObject();
        // A failed put is swallowed, so the callback always fires, possibly with a partial body.
        try {
            content.put("code", code);
            content.put("msg", msg);
        } catch (Exception ignored) {
        }
        this.request.callback.onResponse(new Response(0, content));
    }
}
