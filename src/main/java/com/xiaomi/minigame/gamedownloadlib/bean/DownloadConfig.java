/*
 * Holds a download type string and a minimum supported version, parsed from JSON text or a
 * JSONObject and carried across a Parcel. The string parser builds a JSONObject and defers to the
 * object parser. That parser fills both fields through null-aware helpers, so absent keys leave
 * null and 0. The Parcel constructor must read the two fields in the order writeToParcel writes
 * them.
 */
package com.xiaomi.minigame.gamedownloadlib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadConfig implements Parcelable {

    private static final String TAG = "DownloadConfig";

    private String downloadType;
    private long minSupportedVersion;

    /**
     * Null or empty text returns null, and malformed JSON is logged and also returns null.
     */
    public static DownloadConfig parseDownloadConfig(String downloadConfig) {
        if (TextUtils.isEmpty(downloadConfig)) {
            return null;
        }
        try {
            return parseDownloadConfig(new JSONObject(downloadConfig));
        } catch (JSONException e) {
            LogUtils.e(TAG, "DownloadConfig error=" + e.toString(), e);
        }
        return null;
    }

    /**
     * Returns null only for a null json; an empty object still gives a config with a null type and
     * version 0.
     */
    public static DownloadConfig parseDownloadConfig(JSONObject json) {
        if (json == null) {
            return null;
        }

        DownloadConfig downloadConfig = new DownloadConfig();
        downloadConfig.setDownloadType(getJsonString(json, "downloadType"));
        downloadConfig.setMinSupportedVersion(getJsonLong(json, "minSupportedVersion"));

        return downloadConfig;
    }

    /**
     * An absent or JSON-null key gives null instead of an empty string, and a number such as 3
     * becomes "3".
     */
    private static String getJsonString(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        if (json.isNull(key) == true) {
            return null;
        }
        return json.optString(key);
    }

    /**
     * Absent, JSON-null or non-numeric values give 0. The string "12" gives 12, and 12.9 also
     * gives 12 because optLong truncates.
     */
    private static long getJsonLong(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        if (json.isNull(key) == true) {
            return 0;
        }
        return json.optLong(key);
    }


    public DownloadConfig() {
    }

    /**
     * Reads downloadType, then minSupportedVersion, the same order writeToParcel uses.
     */
    public DownloadConfig(Parcel in) {
        downloadType = in.readString();
        minSupportedVersion = in.readLong();
    }

    public String getDownloadType() {
        return downloadType;
    }

    public long getMinSupportedVersion() {
        return minSupportedVersion;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public void setMinSupportedVersion(long minSupportedVersion) {
        this.minSupportedVersion = minSupportedVersion;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadType);
        dest.writeLong(minSupportedVersion);
    }

    public static final Creator<DownloadConfig> CREATOR = new Creator<DownloadConfig>() {
        @Override
        public DownloadConfig createFromParcel(Parcel in) {
            return new DownloadConfig(in);
        }

        @Override
        public DownloadConfig[] newArray(int size) {
            return new DownloadConfig[size];
        }
    };
}
