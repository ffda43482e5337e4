/*
 * Keeps a result built in Java in two maps split by kind, and serialize() writes both into one
 * JSONObject, with nested values converted recursively. put keeps each key in at most one map, so
 * opt, keySet and serialize see a single value per key. The typed getters throw SerializeException
 * on a missing or mistyped value, while the opt readers fall back to defaults.
 */
package com.xiaomi.minigame.gamebridgelib.serialize;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A SerializeObject built in Java, mostly a feature's result. Plain values (strings, numbers,
 * booleans) are kept in valueMap; objects, arrays and typed arrays in objectMap. serialize() and
 * its other names give the JSON that crosses the bridge, typed arrays as Base64 strings.
 */
public class JavaSerializeObject implements SerializeObject {
    /**
     * Holds strings, numbers, booleans and any other non-null value that is not a serialize or
     * typed-array type.
     */
    public final HashMap<String, Object> valueMap = new HashMap<>();
    /**
     * Holds SerializeObject, SerializeArray and TypedArrayProxy values, which toJsonValue converts
     * when the object is serialized.
     */
    public final HashMap<String, Object> objectMap = new HashMap<>();
    /**
     * The values of this object, read through the throwing getters (getInt, getString...).
     */
    public final JavaSerializeObject data = this;

    @Override
    public final Object opt(String key) {
        // valueMap is checked first; since put clears the key from both maps, at most one of them
        // holds it.
        Object value = valueMap.get(key);
        return value != null ? value : objectMap.get(key);
    }

    @Override
    public final JavaSerializeObject put(String key, Object value) {
        // Removing the key from both maps first lets a key change kind, and a null value simply
        // deletes the key.
        valueMap.remove(key);
        objectMap.remove(key);
        if (value instanceof SerializeObject || value instanceof SerializeArray || value instanceof TypedArrayProxy) {
            objectMap.put(key, value);
        } else if (value != null) {
            valueMap.put(key, value);
        }
        return this;
    }

    /**
     * The int comes before the key here, unlike putString and putBoolean.
     */
    public final JavaSerializeObject putInt(int value, String key) {
        return put(key, value);
    }

    public final JavaSerializeObject putLong(long value, String key) {
        return put(key, value);
    }

    public final JavaSerializeObject putString(String key, String value) {
        return put(key, value);
    }

    public final JavaSerializeObject putBoolean(String key, boolean value) {
        return put(key, value);
    }

    public final JavaSerializeObject putObject(String key, SerializeObject value) {
        return put(key, value);
    }

    public final JavaSerializeObject putTypedArray(String key, TypedArrayProxy value) {
        return put(key, value);
    }

    @Override
    public final String getString(String key) throws SerializeException {
        Object value = valueMap.get(key);
        if (value instanceof String) {
            return (String) value;
        }
        throw new SerializeException("No string value for " + key);
    }

    @Override
    public final boolean getBoolean(String key) throws SerializeException {
        Object value = valueMap.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        throw new SerializeException("No boolean value for " + key);
    }

    public final int getInt(String key) throws SerializeException {
        Object value = valueMap.get(key);
        // Any Number is accepted and truncated by intValue: a stored long 4294967297L gives 1, and
        // a double 2.9 gives 2.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        throw new SerializeException("No int value for " + key);
    }

    @Override
    public final String getStringOrDefault(String key, String defaultValue) {
        // Only valueMap is read, so a key that holds an object or array gives defaultValue.
        return SerializeHelper.asString(valueMap.get(key), defaultValue);
    }

    @Override
    public final String optString(String key) {
        return optString(key, "");
    }

    @Override
    public final String optString(String key, String defaultValue) {
        return SerializeHelper.asString(valueMap.get(key), defaultValue);
    }

    @Override
    public final boolean optBoolean(String key) {
        Object value = valueMap.get(key);
        // Besides a Boolean, only the exact string "true" gives true; "TRUE", 1 or a missing key
        // give false.
        return value instanceof Boolean ? (Boolean) value : "true".equals(value);
    }

    @Override
    public final int optInt(int defaultValue, String key) {
        Object value = valueMap.get(key);
        // Non-numeric values, including numeric strings such as "5", give defaultValue.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    @Override
    public final SerializeArray optSerializeArray(String key) {
        Object value = objectMap.get(key);
        return value instanceof SerializeArray ? (SerializeArray) value : null;
    }

    @Override
    public final TypedArrayProxy getBufferProxy() {
        Object value = objectMap.get("buffer");
        return value instanceof TypedArrayProxy ? (TypedArrayProxy) value : null;
    }

    @Override
    public final SerializeObject getHeader() {
        Object value = objectMap.get("header");
        return value instanceof SerializeObject ? (SerializeObject) value : null;
    }

    @Override
    public final SerializeObject optHeaders() {
        return getHeader();
    }

    @Override
    public final SerializeArray optFiles() {
        return optSerializeArray("files");
    }

    @Override
    public final Set<String> keySet() {
        // Plain keys come first, in HashMap order, followed by object keys; the result is not
        // insertion order.
        Set<String> keys = new LinkedHashSet<>(valueMap.keySet());
        keys.addAll(objectMap.keySet());
        return keys;
    }

    public final JSONObject serialize() {
        JSONObject json = new JSONObject();
        try {
            for (String key : valueMap.keySet()) {
                json.put(key, valueMap.get(key));
            }
            for (String key : objectMap.keySet()) {
                json.put(key, toJsonValue(objectMap.get(key)));
            }
        } catch (JSONException e) {
            // JSONObject.put rejects a non-finite double such as NaN, and that failure surfaces
            // here as IllegalStateException.
            throw new IllegalStateException(e);
        }
        return json;
    }

    public final JSONObject toJSON() {
        return serialize();
    }

    public final JSONObject toJSONObject() {
        return serialize();
    }

    public final JavaSerializeObject toSerializeObject() {
        return this;
    }

    /**
     * The JSON form of a nested value; JSON-backed values are already JSON.
     */
    static Object toJsonValue(Object value) {
        if (value instanceof JavaSerializeObject) {
            return ((JavaSerializeObject) value).serialize();
        }
        if (value instanceof JavaSerializeArray) {
            return ((JavaSerializeArray) value).serialize();
        }
        // Typed arrays become NO_WRAP Base64 text, the string form that
        // JSONSerializeObject.getBufferProxy decodes.
        if (value instanceof TypedArrayProxy) {
            return ((TypedArrayProxy) value).toBase64();
        }
        return value;
    }

    @Override
    public String toString() {
        // Each call serializes afresh, so the text reflects the maps at the moment of the call.
        return serialize().toString();
    }
}
