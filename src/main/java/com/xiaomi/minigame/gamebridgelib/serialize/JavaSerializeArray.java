/*
 * Keeps an ordered list of values built in Java; serialize() turns it into a JSONArray, converting
 * nested Java-built objects, arrays and typed arrays through JavaSerializeObject.toJsonValue.
 * Index reads check the bounds and give an empty string or null instead of throwing.
 */
package com.xiaomi.minigame.gamebridgelib.serialize;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * A SerializeArray built in Java.
 */
public class JavaSerializeArray implements SerializeArray {
    public final ArrayList<Object> values = new ArrayList<>();

    @Override
    public final int length() {
        return values.size();
    }

    @Override
    public final String optString(int index) {
        // An out-of-range index gives "", as a missing element would; a stored null also gives ""
        // through asString.
        return index >= 0 && index < values.size() ? SerializeHelper.asString(values.get(index), "") : "";
    }

    @Override
    public final SerializeObject optSerializeObject(int index) {
        Object value = index >= 0 && index < values.size() ? values.get(index) : null;
        return value instanceof SerializeObject ? (SerializeObject) value : null;
    }

    @Override
    public final SerializeObject getSerializeObject(int index) throws SerializeException {
        SerializeObject value = optSerializeObject(index);
        if (value == null) {
            throw new SerializeException("Value at " + index + " is not an object");
        }
        return value;
    }

    @Override
    public final void add(String value) {
        values.add(value);
    }

    @Override
    public final int getType() {
        return TYPE_JAVA;
    }

    public final JSONArray serialize() {
        JSONArray array = new JSONArray();
        // Nested Java-built values are converted recursively, while JSON-backed and plain values
        // are put as they are.
        for (Object value : values) {
            array.put(JavaSerializeObject.toJsonValue(value));
        }
        return array;
    }
}
