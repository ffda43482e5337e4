/*
 * Holds optional descriptors for four engine libraries, read from the JSON keys "cocos-library",
 * "unity-library", "laya-library" and "egret-library". Each slot is parsed by AppInfoPluginDesc
 * and may be null. The object round-trips through a Parcel, and isValid reports whether any slot
 * was filled.
 */
package com.xiaomi.minigame.gamebaselib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoPlugins implements Parcelable {

    public static final Creator<AppInfoPlugins> CREATOR = new Creator<AppInfoPlugins>() {
        @Override
        public AppInfoPlugins createFromParcel(Parcel parcel) {
            return new AppInfoPlugins(parcel);
        }

        @Override
        public AppInfoPlugins[] newArray(int i) {
            return new AppInfoPlugins[i];
        }
    };

    private static final String TAG = "AppInfoPlugins";

    private AppInfoPluginDesc cocosLibrary;
    private AppInfoPluginDesc egretLibrary;
    private AppInfoPluginDesc layaLibrary;
    private AppInfoPluginDesc unityLibrary;

    public AppInfoPlugins() {
        // default constructor
    }

    /**
     * The order is cocos, unity, laya, egret, matching writeToParcel rather than the field
     * declaration order. Null slots are written as Parcel null markers and read back as null.
     */
    public AppInfoPlugins(Parcel parcel) {
        this.cocosLibrary = parcel.readParcelable(AppInfoPluginDesc.class.getClassLoader());
        this.unityLibrary = parcel.readParcelable(AppInfoPluginDesc.class.getClassLoader());
        this.layaLibrary = parcel.readParcelable(AppInfoPluginDesc.class.getClassLoader());
        this.egretLibrary = parcel.readParcelable(AppInfoPluginDesc.class.getClassLoader());
    }

    /**
     * optJSONObject returns null for a missing or non-object key, which leaves that slot null. The
     * result is never null for a non-null input, even {}, so check isValid().
     */
    public static AppInfoPlugins parseAppInfoPlugins(JSONObject pluginsJson) {
        if (pluginsJson == null) {
            return null;
        }
        AppInfoPlugins appInfoPlugins = new AppInfoPlugins();
        appInfoPlugins.setCocosLibrary(AppInfoPluginDesc.parseAppInfoPluginDesc(pluginsJson.optJSONObject("cocos-library")));
        appInfoPlugins.setUnityLibrary(AppInfoPluginDesc.parseAppInfoPluginDesc(pluginsJson.optJSONObject("unity-library")));
        appInfoPlugins.setLayaLibrary(AppInfoPluginDesc.parseAppInfoPluginDesc(pluginsJson.optJSONObject("laya-library")));
        appInfoPlugins.setEgretLibrary(AppInfoPluginDesc.parseAppInfoPluginDesc(pluginsJson.optJSONObject("egret-library")));
        return appInfoPlugins;
    }

    /**
     * An empty string gives null. Malformed JSON is logged and also gives null.
     */
    public static AppInfoPlugins parseAppInfoPlugins(String pluginsStr) {
        if (TextUtils.isEmpty(pluginsStr)) {
            return null;
        }
        try {
            JSONObject pluginsJson = new JSONObject(pluginsStr);
            return parseAppInfoPlugins(pluginsJson);
        } catch (JSONException e) {
            LogUtils.e(TAG, "parseAppInfoPlugins error=" + e.toString(), e);
        }
        return null;
    }

    public int describeContents() {
        return 0;
    }

    public AppInfoPluginDesc getCocosLibrary() {
        return this.cocosLibrary;
    }

    public AppInfoPluginDesc getEgretLibrary() {
        return this.egretLibrary;
    }

    public AppInfoPluginDesc getLayaLibrary() {
        return this.layaLibrary;
    }

    public AppInfoPluginDesc getUnityLibrary() {
        return this.unityLibrary;
    }

    /**
     * True if at least one library is present. For example, JSON with only "laya-library" gives
     * true, while {} gives false.
     */
    public boolean isValid() {
        return this.cocosLibrary != null
                || this.unityLibrary != null
                || this.layaLibrary != null
                || this.egretLibrary != null;
    }

    public void setCocosLibrary(AppInfoPluginDesc appInfoPluginDesc) {
        this.cocosLibrary = appInfoPluginDesc;
    }

    public void setEgretLibrary(AppInfoPluginDesc appInfoPluginDesc) {
        this.egretLibrary = appInfoPluginDesc;
    }

    public void setLayaLibrary(AppInfoPluginDesc appInfoPluginDesc) {
        this.layaLibrary = appInfoPluginDesc;
    }

    public void setUnityLibrary(AppInfoPluginDesc appInfoPluginDesc) {
        this.unityLibrary = appInfoPluginDesc;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.cocosLibrary, i);
        parcel.writeParcelable(this.unityLibrary, i);
        parcel.writeParcelable(this.layaLibrary, i);
        parcel.writeParcelable(this.egretLibrary, i);
    }
}
