/*
 * Parses a JSON array and replaces each nested object or array with its serialize counterpart, so
 * index reads through SerializeArray find SerializeObject values; other element types stay as
 * parsed.
 */
package com.xiaomi.minigame.gamebridgelib.serialize;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An array inside the params of a bridge call; its objects are {@link JSONSerializeObject}s.
 */
public class JSONSerializeArray extends JSONArray implements SerializeArray {

    public JSONSerializeArray(String json) throws JSONException {
        super(json);
        // This runs after super(json) has parsed the text and replaces each element by index.
        // Without it, optSerializeObject would return null for a nested object, because a plain
        // JSONObject is no SerializeObject.
        for (int i = 0; i < length(); i++) {
            super.put(i, JSONSerializeObject.wrapNested(opt(i)));
        }
    }

    @Override
    public SerializeObject optSerializeObject(int index) {
        Object value = opt(index);
        return value instanceof SerializeObject ? (SerializeObject) value : null;
    }

    @Override
    public SerializeObject getSerializeObject(int index) throws SerializeException {
        Object value = opt(index);
        if (value instanceof SerializeObject) {
            return (SerializeObject) value;
        }
        throw new SerializeException("Value at " + index + " is not an object");
    }

    @Override
    public void add(String value) {
        put(value);
    }

    @Override
    public int getType() {
        return TYPE_JSON;
    }
}
