/*
 * Describes one plugin library with five string fields (version, provider, path, src, md5). It is
 * built from a JSON object or string, or restored from a Parcel. writeToParcel and the Parcel
 * constructor must use the same field order, or the values end up in the wrong fields.
 */
package com.xiaomi.minigame.gamebaselib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoPluginDesc implements Parcelable {

    public static final Creator<AppInfoPluginDesc> CREATOR = new Creator<AppInfoPluginDesc>() {
        @Override
        public AppInfoPluginDesc createFromParcel(Parcel parcel) {
            return new AppInfoPluginDesc(parcel);
        }

        @Override
        public AppInfoPluginDesc[] newArray(int i) {
            return new AppInfoPluginDesc[i];
        }
    };

    private static final String TAG = "AppInfoPluginDesc";

    private String version;
    private String provider;
    private String path;
    private String src;
    private String md5;

    public AppInfoPluginDesc() {
        // default constructor
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: version, provider, path, src,
     * md5.
     */
    public AppInfoPluginDesc(Parcel parcel) {
        this.version = parcel.readString();
        this.provider = parcel.readString();
        this.path = parcel.readString();
        this.src = parcel.readString();
        this.md5 = parcel.readString();
    }

    /**
     * A null object gives null. Otherwise a descriptor is always returned, even if every key is
     * missing, in which case all fields are null.
     */
    public static AppInfoPluginDesc parseAppInfoPluginDesc(JSONObject pluginDescJson) {
        if (pluginDescJson == null) {
            return null;
        }
        AppInfoPluginDesc pluginDesc = new AppInfoPluginDesc();
        pluginDesc.setPath(getJsonString(pluginDescJson, "path"));
        pluginDesc.setSrc(getJsonString(pluginDescJson, "src"));
        pluginDesc.setProvider(getJsonString(pluginDescJson, "provider"));
        pluginDesc.setVersion(getJsonString(pluginDescJson, "version"));
        pluginDesc.setMd5(getJsonString(pluginDescJson, "md5"));
        return pluginDesc;
    }

    /**
     * isNull is true both for an absent key and for JSON null, so either gives null rather than
     * optString's "". Non-string values come back as text, for example 3 becomes "3".
     */
    private static String getJsonString(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        if (json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    /**
     * A null or empty string gives null. Malformed JSON is logged and also gives null, so callers
     * cannot tell the two apart.
     */
    public static AppInfoPluginDesc parseAppInfoPluginDesc(String pluginDescStr) {
        if (TextUtils.isEmpty(pluginDescStr)) {
            return null;
        }
        try {
            JSONObject pluginDescJson = new JSONObject(pluginDescStr);
            return parseAppInfoPluginDesc(pluginDescJson);
        } catch (JSONException e) {
            LogUtils.e(TAG, "parseAppInfoPluginDesc error=" + e.toString(), e);
        }
        return null;
    }

    public int describeContents() {
        return 0;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getPath() {
        return this.path;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getSrc() {
        return this.src;
    }

    public String getVersion() {
        return this.version;
    }

    public void setMd5(String str) {
        this.md5 = str;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public void setProvider(String str) {
        this.provider = str;
    }

    public void setSrc(String str) {
        this.src = str;
    }

    public void setVersion(String str) {
        this.version = str;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.version);
        parcel.writeString(this.provider);
        parcel.writeString(this.path);
        parcel.writeString(this.src);
        parcel.writeString(this.md5);
    }
}
