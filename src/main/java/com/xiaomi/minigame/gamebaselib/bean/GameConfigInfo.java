/*
 * Holds a debug flag and a log-level string, parsed from JSON or carried through a Parcel. The
 * debug flag is written as a single byte, and parcel order is debug, then logLevel.
 */
package com.xiaomi.minigame.gamebaselib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameConfigInfo implements Parcelable {

    public static final Creator<GameConfigInfo> CREATOR = new Creator<GameConfigInfo>() {
        @Override
        public GameConfigInfo createFromParcel(Parcel parcel) {
            return new GameConfigInfo(parcel);
        }

        @Override
        public GameConfigInfo[] newArray(int i) {
            return new GameConfigInfo[i];
        }
    };

    private static final String TAG = "GameConfigInfo";

    /**
     * Stays false unless parse or setDebug sets it.
     */
    private boolean debug = false;
    private String logLevel;

    public GameConfigInfo() {
        // default constructor
    }

    /**
     * Any non-zero byte reads as true, matching the 1/0 written by writeToParcel.
     */
    public GameConfigInfo(Parcel parcel) {
        this.debug = parcel.readByte() != 0;
        this.logLevel = parcel.readString();
    }

    /**
     * Unlike the other bean parsers, a null object yields a default instance (debug false,
     * logLevel null) rather than null.
     */
    public static GameConfigInfo parse(JSONObject jsonObject) {
        GameConfigInfo gameConfigInfo = new GameConfigInfo();
        if (jsonObject != null) {
            gameConfigInfo.debug = getJsonBoolean(jsonObject, "debug");
            gameConfigInfo.logLevel = getJsonString(jsonObject, "logLevel");
        }
        return gameConfigInfo;
    }

    /**
     * An absent key or JSON null gives null rather than "".
     */
    private static String getJsonString(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        if (jsonObject.isNull(key)) {
            return null;
        }
        return jsonObject.optString(key);
    }

    /**
     * An absent key or JSON null gives false. Otherwise optBoolean decides, so a boolean true or
     * the string "true" counts as true and anything else as false.
     */
    private static boolean getJsonBoolean(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return false;
        }
        if (jsonObject.isNull(key)) {
            return false;
        }
        return jsonObject.optBoolean(key);
    }

    /**
     * A null or empty string returns null, not a default instance. Malformed JSON is logged and
     * also returns null.
     */
    public static GameConfigInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return GameConfigInfo.parse(jsonObject);
        } catch (JSONException e) {
            LogUtils.e(TAG, "parseGameConfigInfo error=" + e.toString(), e);
        }
        return null;
    }

    public int describeContents() {
        return 0;
    }

    public String getLogLevel() {
        return this.logLevel;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public void setDebug(boolean z) {
        this.debug = z;
    }

    public void setLogLevel(String str) {
        this.logLevel = str;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (this.debug ? 1 : 0));
        parcel.writeString(this.logLevel);
    }
}
