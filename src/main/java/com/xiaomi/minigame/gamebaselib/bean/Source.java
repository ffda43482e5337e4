package com.xiaomi.minigame.gamebaselib.bean;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Launch source of a game: the launching package, the launch type ("shortcut", "other", ...),
 * extras the launcher may see (scene, original) and internal values (channel, channelId, scene,
 * entry, trialplay, ...). Travels as JSON text (__SRC__ query param, EXTRA_SOURCE extra).
 */
public class Source {
    private static final String TAG = "Source";

    private static final String KEY_PACKAGE_NAME = "packageName";
    private static final String KEY_TYPE = "type";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_INTERNAL = "internal";

    private String packageName;
    private String type;
    private final Map<String, String> extra = new HashMap<>();
    private final Map<String, String> internal = new HashMap<>();

    /**
     * @return null for empty or malformed text
     */
    public static Source fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Source source = new Source();
            source.packageName = jsonObject.optString(KEY_PACKAGE_NAME, null);
            source.type = jsonObject.optString(KEY_TYPE, null);
            readMap(jsonObject.optJSONObject(KEY_EXTRA), source.extra);
            readMap(jsonObject.optJSONObject(KEY_INTERNAL), source.internal);
            return source;
        } catch (JSONException e) {
            LogUtils.e(TAG, "fromJson error: " + json, e);
            return null;
        }
    }

    private static void readMap(JSONObject jsonObject, Map<String, String> map) {
        if (jsonObject == null) {
            return;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!jsonObject.isNull(key)) {
                map.put(key, jsonObject.optString(key));
            }
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public Source setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getType() {
        return type;
    }

    public Source setType(String type) {
        this.type = type;
        return this;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public Source putExtra(String key, String value) {
        extra.put(key, value);
        return this;
    }

    public Map<String, String> getInternal() {
        return internal;
    }

    public Source putInternal(String key, String value) {
        internal.put(key, value);
        return this;
    }

    public String getChannelId() {
        return internal.get("channelId");
    }

    /**
     * The source a shortcut was made from (internal "entry"), or null.
     */
    public Source getEntry() {
        return fromJson(internal.get("entry"));
    }

    /**
     * The app that brought the user to the game: for a shortcut the one of the source it was made
     * from (extra "original"), else the launching package.
     */
    public String getHostPackageName() {
        Source original = fromJson(extra.get("original"));
        if (original != null && !TextUtils.isEmpty(original.getHostPackageName())) {
            return original.getHostPackageName();
        }
        return packageName;
    }

    /**
     * A relaunch from the floating icon of a game in the background.
     */
    public boolean fromFloatIcon() {
        return "float_icon".equals(type);
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_PACKAGE_NAME, packageName);
            jsonObject.put(KEY_TYPE, type);
            jsonObject.put(KEY_EXTRA, new JSONObject(extra));
            jsonObject.put(KEY_INTERNAL, new JSONObject(internal));
        } catch (JSONException e) {
            LogUtils.e(TAG, "toJson error", e);
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
