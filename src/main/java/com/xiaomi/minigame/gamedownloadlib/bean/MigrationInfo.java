/*
 * Holds a package name, a signature and a min/max version range read from a JSON object, and
 * carries them between components as a Parcelable. Both parse methods return null instead of
 * throwing when the input is null, empty or not valid JSON. The string form only parses the text
 * and hands the object to the JSONObject form. Missing or JSON-null keys become null strings and
 * zero versions. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them.
 */
package com.xiaomi.minigame.gamedownloadlib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MigrationInfo implements Parcelable {

    private static final String TAG = "MigrationInfo";

    private String mPackage;
    private String mSignature;
    private long mMaxVersion;
    private long mMinVersion;

    /**
     * Returns null for null or empty text. On malformed JSON the JSONException is logged and null
     * is returned, so callers must null-check in both cases.
     */
    public static MigrationInfo parseMigrationInfo(String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return parseMigrationInfo(jsonObject);
        } catch (JSONException e) {
            LogUtils.e(TAG, "parseMigrationInfo error=" + e.toString(), e);
        }
        return null;
    }

    public static MigrationInfo parseMigrationInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Each key is read on its own, so a partial object still yields an instance: for example
        // {"package":"p"} gives package p, a null signature and both versions 0.
        MigrationInfo info = new MigrationInfo();
        info.setPackage(getJsonString(jsonObject, "package"));
        info.setSignature(getJsonString(jsonObject, "signature"));
        info.setMaxVersion(getJsonLong(jsonObject, "maxVersion"));
        info.setMinVersion(getJsonLong(jsonObject, "minVersion"));
        return info;
    }

    private static long getJsonLong(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }

        // isNull is true both for an absent key and for an explicit JSON null, and both map to 0.
        // optLong also yields 0 when the value cannot be read as a number.
        if (json.isNull(key)) {
            return 0;
        }
        return json.optLong(key);
    }

    private static String getJsonString(JSONObject json, String key) {
        if (json == null) {
            return null;
        }

        // Returning null here differs from plain optString, which gives an empty string for an
        // absent key. A numeric value comes back as its text.
        if (json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    public MigrationInfo() {

    }

    /**
     * Reads min before max, matching writeToParcel. Swapping the order on only one side would
     * exchange the two versions on the receiving end.
     */
    public MigrationInfo(Parcel in) {
        mPackage = in.readString();
        mSignature = in.readString();
        mMinVersion = in.readLong();
        mMaxVersion = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getMaxVersion() {
        return mMaxVersion;
    }

    public long getMinVersion() {
        return mMinVersion;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setMaxVersion(long maxVersion) {
        this.mMaxVersion = maxVersion;
    }

    public void setMinVersion(long minVersion) {
        this.mMinVersion = minVersion;
    }

    public void setPackage(String pkg) {
        this.mPackage = pkg;
    }

    public void setSignature(String signature) {
        this.mSignature = signature;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPackage);
        dest.writeString(mSignature);
        dest.writeLong(mMinVersion);
        dest.writeLong(mMaxVersion);
    }


    public static final Parcelable.Creator<MigrationInfo> CREATOR = new Parcelable.Creator<MigrationInfo>() {
        @Override
        public MigrationInfo[] newArray(int size) {
            return new MigrationInfo[size];
        }

        @Override
        public MigrationInfo createFromParcel(Parcel source) {
            return new MigrationInfo(source);
        }
    };
}
