/*
 * Holds one package's settings record: a package name, a last-modify timestamp and a nested
 * AppInfoSettingDesc. It is built from JSON text or a JSONObject, or rebuilt from a Parcel. The
 * string parser only turns text into a JSONObject and hands it to the object parser, which passes
 * the "setting" value on to AppInfoSettingDesc's own string parser. The Parcel constructor reads
 * fields in the same order that writeToParcel writes them, so both must change together.
 */
package com.xiaomi.minigame.gamedownloadlib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoSetting implements Parcelable {

    private static final String TAG = "AppInfoSetting";

    private long lastModifyTime;
    private String packageName;
    private AppInfoSettingDesc setting;

    /**
     * Returns null for null or empty text, and for text that is not a JSON object; in that case
     * the parse error is only logged.
     */
    public static AppInfoSetting parseAppInfoSetting(String appInfoSetting) {
        if (TextUtils.isEmpty(appInfoSetting)) {
            return null;
        }
        try {
            return parseAppInfoSetting(new JSONObject(appInfoSetting));
        } catch (JSONException e) {
            LogUtils.e(TAG, "AppInfoSetting error=" + e.toString(), e);
        }
        return null;
    }

    public static AppInfoSetting parseAppInfoSetting(JSONObject json) {
        if (json == null) {
            return null;
        }
        AppInfoSetting appInfoSetting = new AppInfoSetting();
        // optString gives an empty string when "setting" is missing, and the desc parser turns
        // that into null. A nested object arrives as its JSON text and is parsed again.
        appInfoSetting.setSetting(AppInfoSettingDesc.parseAppInfoSettingDesc(json.optString("setting")));
        appInfoSetting.setPackageName(getJsonString(json, "packageName"));
        appInfoSetting.setLastModifyTime(getJsonLong(json, "lastModifyTime"));

        return appInfoSetting;
    }

    /**
     * isNull is true both for an absent key and for JSON null, so either case gives null rather
     * than an empty string or the text "null". Other values are turned into text, so 7 becomes
     * "7".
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
     * Absent or JSON-null keys give 0, and so do values that optLong cannot read as a number. The
     * string "42" gives 42.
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

    public AppInfoSetting() {
    }

    /**
     * Reads lastModifyTime, packageName and setting in exactly the order writeToParcel writes
     * them.
     */
    public AppInfoSetting(Parcel in) {
        lastModifyTime = in.readLong();
        packageName = in.readString();
        setting = in.readParcelable(AppInfoSettingDesc.class.getClassLoader());
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppInfoSettingDesc getSetting() {
        return setting;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSetting(AppInfoSettingDesc setting) {
        this.setting = setting;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lastModifyTime);
        dest.writeString(packageName);
        dest.writeParcelable(setting, flags);
    }


    public static final Creator<AppInfoSetting> CREATOR = new Creator<AppInfoSetting>() {
        @Override
        public AppInfoSetting createFromParcel(Parcel in) {
            return new AppInfoSetting(in);
        }

        @Override
        public AppInfoSetting[] newArray(int size) {
            return new AppInfoSetting[size];
        }
    };


}
