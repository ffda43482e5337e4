package com.xiaomi.minigame.gamefeaturelib.datareport;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Collects the extra data of a report as one JSON object. content, data and json are the same
 * object under the names callers read it by.
 */
public class ContentBuilder {

    public final JSONObject content = new JSONObject();
    public final JSONObject data = content;
    public final JSONObject json = content;

    public ContentBuilder put(String key, Object value) {
        try {
            content.put(key, value);
        } catch (JSONException e) {
            // a key is never null here, so nothing is lost
        }
        return this;
    }

    public ContentBuilder putString(String key, String value) {
        return put(key, value);
    }

    public ContentBuilder putLong(String key, long value) {
        return put(key, value);
    }

    /**
     * The 1-based position of the reported item in its list.
     */
    public ContentBuilder putPosition(int position) {
        return put("position", position);
    }

    /**
     * The items as a JSON array of their fields.
     */
    public ContentBuilder putContents(List<?> contents) {
        if (contents == null) {
            return this;
        }
        try {
            return put("contents", new JSONArray(new Gson().toJson(contents)));
        } catch (JSONException e) {
            return this;
        }
    }
}
