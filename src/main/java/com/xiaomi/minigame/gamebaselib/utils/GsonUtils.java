/*
 * Static helpers that turn JSON into Java objects and back through one shared default Gson
 * instance. Parse failures are logged and turned into null, the caller's default, or an empty or
 * partial list, while toJson logs a JsonIOException and returns null. getValue and optString parse
 * the whole text as a JsonObject and pull out one key.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供 json 字符串与 java 对象互相转换的方法
 */
public final class GsonUtils {
    private static final String TAG = "GsonUtils";
    private static final String ERROR_MSG_PARSE_JSON = "json parse error";
    private static final String ERROR_MSG_TO_JSON = "object to json error";

    /**
     * Gson instances are thread-safe, so one default instance serves all callers.
     */
    private static final Gson INSTANCE = new GsonBuilder().create();

    @Nullable
    public static <T> T fromJson(String json, Class<T> clazz) {
        T result = null;
        try {
            // Only JsonSyntaxException is caught; other runtime exceptions reach the caller, and a
            // null json returns null.
            result = INSTANCE.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, ERROR_MSG_PARSE_JSON, e);
        }
        return result;
    }

    @Nullable
    public static <T> T getValue(String json, String key, Class<T> clazz) {
        return getValue(json, key, clazz, null);
    }

    @Nullable
    public static String optString(String json, String key) {
        return optString(json, key, null);
    }

    @Nullable
    public static <T> T getValue(String json, String key, Class<T> clazz, T defaultValue) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            JsonObject jsonObject = INSTANCE.fromJson(json, JsonObject.class);
            JsonElement modeElement = jsonObject.get(key);
            if (modeElement != null) {
                // Converts the field with the same Gson, e.g. {"mode":3}, key "mode" and
                // Integer.class give 3; a missing key or a JSON null value gives defaultValue.
                T result = fromJson(modeElement.toString(), clazz);
                if (result != null) {
                    return result;
                }
            }
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, ERROR_MSG_PARSE_JSON, e);
        }

        return defaultValue;
    }

    @Nullable
    public static String optString(String json, String key, String defValue) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return defValue;
        }
        try {
            JsonObject jsonObject = INSTANCE.fromJson(json, JsonObject.class);
            // A missing key makes get return null, and the resulting exception is caught below and
            // gives defValue; a number such as {"n":5} gives "5", while an object or array value
            // gives defValue.
            String result = jsonObject.get(key).getAsString();
            return result != null ? result : defValue;
        } catch (Exception e) {
            LogUtils.e(TAG, ERROR_MSG_PARSE_JSON, e);
        }

        return defValue;
    }

    @Nullable
    public static <T> T fromJson(String json, Type type) {
        T result = null;
        try {
            result = INSTANCE.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, ERROR_MSG_PARSE_JSON, e);
        }
        return result;
    }

    /**
     * 按 rawType 与 typeArguments 构建参数化类型后解析 json
     *
     * @param rawType       泛型的原始类型
     * @param typeArguments 实际参数类型数组
     */
    public static <T> T fromJson(String json, Type rawType, Type... typeArguments) {
        T result = null;
        try {
            // E.g. Map.class with String.class and Integer.class builds Map<String, Integer>; a
            // wrong number of arguments throws IllegalArgumentException, which is caught here.
            Type type = TypeToken.getParameterized(rawType, typeArguments).getType();
            result = INSTANCE.fromJson(json, type);
        } catch (IllegalArgumentException | JsonSyntaxException e) {
            LogUtils.e(TAG, ERROR_MSG_PARSE_JSON, e);
        }
        return result;
    }

    @Nullable
    public static <T> T fromJson(Reader reader, Type type) {
        T result = null;
        try {
            // The reader is not closed here; the caller still owns it.
            result = INSTANCE.fromJson(reader, type);
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, ERROR_MSG_PARSE_JSON, e);
        }
        return result;
    }

    @Nullable
    public static <T> T fromJson(Reader reader, Class<T> clazz) {
        T result = null;
        try {
            result = INSTANCE.fromJson(reader, clazz);
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, ERROR_MSG_PARSE_JSON, e);
        }
        return result;
    }

    private GsonUtils() {
        throw new IllegalStateException("cannot create instance");
    }

    @Nullable
    public static <T> T[] fromJsonToArray(String jsonArr, Class<T[]> clazz) {
        T[] result = null;
        try {
            // clazz is an array class such as User[].class.
            result = INSTANCE.fromJson(jsonArr, clazz);
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, ERROR_MSG_PARSE_JSON, e);
        }
        return result;
    }

    @NonNull
    public static <T> List<T> fromJsonToList(String jsonList, Class<T> clazz) {
        // Returns an empty list when the text is not a JSON array; if one element fails, the
        // elements parsed before it stay in the list.
        List<T> result = new ArrayList<>();
        try {
            JsonElement je = JsonParser.parseString(jsonList);
            JsonArray array = je.getAsJsonArray();
            for (JsonElement e : array) {
                T t = INSTANCE.fromJson(e, clazz);
                // A JSON null element adds a null entry.
                result.add(t);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, ERROR_MSG_PARSE_JSON, e);
        }

        return result;
    }


    @Nullable
    public static String toJson(Object src) {
        String result = null;
        try {
            // A null src gives the string "null", not a null result.
            result = INSTANCE.toJson(src);
        } catch (JsonIOException e) {
            LogUtils.e(TAG, ERROR_MSG_TO_JSON, e);
        }
        return result;
    }
}
