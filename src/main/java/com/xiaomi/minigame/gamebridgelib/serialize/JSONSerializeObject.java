/*
 * Parses call params as JSON and then rewraps every nested object and array as JSONSerializeObject
 * or JSONSerializeArray, recursively through wrapNested, so SerializeObject reads reach nested
 * values. The throwing getters turn JSONException into the unchecked SerializeException. Buffer,
 * header and files are read from fixed keys. put keeps the JSONObject call chain but rethrows as
 * IllegalArgumentException.
 */
package com.xiaomi.minigame.gamebridgelib.serialize;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The params of a bridge call as the game sent them (JSON text). It is a JSONObject and a
 * SerializeObject at once, so a feature reads it either way; nested objects and arrays are
 * serialize types too.
 */
public class JSONSerializeObject extends JSONObject implements SerializeObject {

    public JSONSerializeObject(String json) throws JSONException {
        super(json);
        // Names are collected before rewrapping, so the loop that replaces values does not walk
        // the live keys() iterator.
        List<String> names = new ArrayList<>();
        Iterator<String> keys = keys();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        for (String name : names) {
            super.put(name, wrapNested(super.opt(name)));
        }
    }

    /**
     * Rebuilds a plain JSONObject or JSONArray by reparsing its toString(). The constructors then
     * wrap their own children, so the whole tree is converted. Values already of a serialize type,
     * and scalars, pass through unchanged.
     */
    static Object wrapNested(Object value) throws JSONException {
        if (value instanceof JSONObject && !(value instanceof JSONSerializeObject)) {
            return new JSONSerializeObject(value.toString());
        }
        if (value instanceof JSONArray && !(value instanceof JSONSerializeArray)) {
            return new JSONSerializeArray(value.toString());
        }
        return value;
    }

    @Override
    public String getString(String key) throws SerializeException {
        try {
            return super.getString(key);
        } catch (JSONException e) {
            throw new SerializeException(e.getMessage());
        }
    }

    @Override
    public boolean getBoolean(String key) throws SerializeException {
        try {
            return super.getBoolean(key);
        } catch (JSONException e) {
            throw new SerializeException(e.getMessage());
        }
    }

    @Override
    public String getStringOrDefault(String key, String defaultValue) {
        // isNull is true both for a missing key and for JSON null, so either gives defaultValue;
        // other values go through optString, which turns numbers and booleans into text.
        return isNull(key) ? defaultValue : optString(key, defaultValue);
    }

    @Override
    public int optInt(int defaultValue, String key) {
        // Swaps the interface's argument order into JSONObject.optInt(key, fallback).
        return optInt(key, defaultValue);
    }

    @Override
    public SerializeArray optSerializeArray(String key) {
        Object value = opt(key);
        return value instanceof SerializeArray ? (SerializeArray) value : null;
    }

    @Override
    public TypedArrayProxy getBufferProxy() {
        // Two payload forms are read: a Base64 string, decoded with DEFAULT flags, and a JSON
        // array of numbers, one byte per element. Malformed Base64, and any other type, give null.
        Object value = opt("buffer");
        if (value instanceof String) {
            try {
                return new TypedArrayProxy(Base64.decode((String) value, Base64.DEFAULT));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            byte[] bytes = new byte[array.length()];
            for (int i = 0; i < bytes.length; i++) {
                // Each element is cast to byte, so values wrap to 8 bits: 255 becomes -1 and 256
                // becomes 0. A non-numeric element becomes 0.
                bytes[i] = (byte) array.optInt(i);
            }
            return new TypedArrayProxy(bytes);
        }
        return null;
    }

    @Override
    public SerializeObject getHeader() {
        Object value = opt("header");
        return value instanceof SerializeObject ? (SerializeObject) value : null;
    }

    @Override
    public SerializeObject optHeaders() {
        return getHeader();
    }

    @Override
    public SerializeArray optFiles() {
        return optSerializeArray("files");
    }

    @Override
    public Set<String> keySet() {
        Set<String> names = new LinkedHashSet<>();
        Iterator<String> keys = keys();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        return names;
    }

    @Override
    public JSONSerializeObject put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
