package com.xiaomi.minigame.gamebridgelib.bridge;

import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeArray;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;
import com.xiaomi.minigame.gamebridgelib.serialize.TypedArrayProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The answer to a bridge call: a code (0 is success) and a content, returned at once or passed to
 * the call's callback. Codes the features use: 200 failure, 202 bad or missing parameter, 203 no
 * such instance, 300 I/O failure, 301 file not found, 400 out of memory, 1000 cancelled.
 */
public class Response {
    public static final Response SUCCESS = new Response(0, "success");
    public static final Response ERROR = new Response(200, "generic error");
    /**
     * Accepted with nothing to answer now; any result comes later through the callback.
     */
    public static final Response NO_ACTION = new Response(0, "no action");

    private final int code;
    private final Object content;

    public Response(int code, Object content) {
        this.code = code;
        this.content = content;
    }

    /**
     * A successful answer carrying content.
     */
    public Response(Object content) {
        this(0, content);
    }

    public int getCode() {
        return code;
    }

    public Object getContent() {
        return content;
    }

    /**
     * {"code": code, "content": content}, the content in its JSON form: serialize objects as their
     * JSON, typed arrays as Base64 strings, other objects through Gson.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("content", toJsonValue(content));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static Object toJsonValue(Object content) throws JSONException {
        if (content == null || content instanceof JSONObject || content instanceof JSONArray
                || content instanceof String || content instanceof Number || content instanceof Boolean) {
            return content;
        }
        if (content instanceof JavaSerializeObject) {
            return ((JavaSerializeObject) content).serialize();
        }
        if (content instanceof JavaSerializeArray) {
            return ((JavaSerializeArray) content).serialize();
        }
        if (content instanceof TypedArrayProxy) {
            return ((TypedArrayProxy) content).toBase64();
        }
        String json = GsonUtils.toJson(content);
        return json == null ? String.valueOf(content) : new JSONTokener(json).nextValue();
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
