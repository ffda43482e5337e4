package com.xiaomi.minigame.gamebridgelib.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.minigame.gamebridgelib.serialize.JSONSerializeObject;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bridge call: the action (method) of a feature, its params as the game sent them, the
 * instance it addresses (-1 for none) and the callback that answers it later. callbackContext is
 * the same callback under the name the ad features use.
 */
public class Request {
    public final String action;
    public final String rawParams;
    public final int instanceId;
    public final RequestCallback callback;
    public final RequestCallback callbackContext;
    private JSONSerializeObject params;

    public Request(String action, String rawParams, int instanceId, RequestCallback callback) {
        this.action = action;
        this.rawParams = rawParams;
        this.instanceId = instanceId;
        this.callback = callback;
        this.callbackContext = callback;
    }

    /**
     * The params as JSON, parsed once; null when the call had none. Throws on params that are no
     * JSON object.
     */
    public synchronized JSONObject getJsonParams() throws JSONException {
        if (params == null && !TextUtils.isEmpty(rawParams)) {
            params = new JSONSerializeObject(rawParams);
        }
        return params;
    }

    public JSONObject getJSONParams() throws JSONException {
        return getJsonParams();
    }

    public JSONObject getParamsJson() throws JSONException {
        return getJsonParams();
    }

    /**
     * The params as a serialize object (also a JSONObject); null when the call had none or they
     * are no JSON object.
     */
    public JSONSerializeObject getParams() {
        try {
            return (JSONSerializeObject) getJsonParams();
        } catch (JSONException e) {
            Log.w("Request", "params of " + action + " are no JSON object", e);
            return null;
        }
    }

    public SerializeObject getSerializeParams() {
        return getParams();
    }

    @Override
    public String toString() {
        return "Request{action=" + action + ", instanceId=" + instanceId + ", params=" + rawParams + "}";
    }
}
