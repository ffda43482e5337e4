/*
 * Holds one game entry as the server sends it: app info, a state string, a settings record,
 * manifest info and a plan id. The parser passes each nested JSON object to its own type's parser
 * and reads state and planId through null-aware helpers, so absent fields end up null or 0.
 * checkAppInfoState then decides from the state string whether the entry can be used. isTrailPlay
 * reads the tryout flag through the nested settings. Parcel fields are written and read in one
 * shared order.
 */
package com.xiaomi.minigame.gamedownloadlib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMeteInfo implements Parcelable {
    private static final String TAG = "AppMeteInfo";

    /**
     * checkAppInfoState compares against these state values. It does not reject STATE_OK,
     * STATE_NEED_CHECK_UPDATE or STATE_NO_UPDATE.
     */
    public static final String STATE_OK = "OK";
    public static final String STATE_NO_ANY_PACKAGE = "NO_ANY_PACKAGE";
    public static final String STATE_NO_AVAILABLE_PACKAGE = "NO_AVAILABLE_PACKAGE";
    public static final String STATE_OFFLINE = "OFFLINE";
    public static final String STATE_NEED_CHECK_UPDATE = "NEED_CHECK_UPDATE";
    // 游戏当前无可更新版本
    public static final String STATE_NO_UPDATE = "NO_UPDATE";
    public static final String STATE_AGE_NOT_ENOUGH = "AGE_NOT_ENOUGH";

    /**
     * appInfo数据
     */
    private AppInfo appInfo;

    /**
     * 状态，服务器下发的appInfo状态
     */
    private String state;

    /**
     * 游戏配置信息
     */
    private AppInfoSetting setting;

    /**
     * manifest 游戏配置相关信息
     */
    private ManifestAppInfo manifestInfo;

    /**
     * 投放计划Id
     */
    private long planId;

    /**
     * Returns null for null or empty text, and for invalid JSON, which is logged first.
     */
    public static AppMeteInfo parseAppMeteInfo(String appMeteInfoStr) {
        if (TextUtils.isEmpty(appMeteInfoStr)) {
            return null;
        }
        try {
            return parseAppMeteInfo(new JSONObject(appMeteInfoStr));
        } catch (JSONException e) {
            LogUtils.e(TAG, "parseAppMeteInfo error=" + e.toString(), e);
        }
        return null;
    }

    /**
     * Returns null only when json is null. Otherwise it always returns an object, even when every
     * field is absent.
     */
    public static AppMeteInfo parseAppMeteInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        AppMeteInfo appMeteInfo = new AppMeteInfo();
        appMeteInfo.setAppInfo(AppInfo.parseAppInfo(json.optJSONObject("appInfo")));
        // Here "setting" must be a nested object: a string holding JSON gives null from
        // optJSONObject, and the settings parser then returns null.
        appMeteInfo.setSetting(AppInfoSetting.parseAppInfoSetting(json.optJSONObject("setting")));
        appMeteInfo.setState(getJsonString(json, "state"));
        appMeteInfo.setManifestInfo(ManifestAppInfo.parseManifestAppInfo(json.optJSONObject("manifestInfo")));
        appMeteInfo.setPlanId(getJsonLong(json, "planId"));

        return appMeteInfo;
    }

    /**
     * An absent or JSON-null key gives null; any other value becomes its text.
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
     * Absent, JSON-null or non-numeric values give 0, so a planId of 0 cannot be told apart from a
     * missing one.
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

    /**
     * Rejects a null or empty state and the four blocking states; any other string passes,
     * including unknown ones. For example, "NO_UPDATE" returns true and "OFFLINE" returns false.
     * TextUtils.equals matches exactly, so case matters.
     */
    public boolean checkAppInfoState() {
        if (TextUtils.isEmpty(state)) {
            return false;
        }
        if (TextUtils.equals(state, STATE_NO_ANY_PACKAGE) == true) {
            return false;
        }
        if (TextUtils.equals(state, STATE_NO_AVAILABLE_PACKAGE) == true) {
            return false;
        }
        if (TextUtils.equals(state, STATE_OFFLINE) == true) {
            return false;
        }
        if (TextUtils.equals(state, STATE_AGE_NOT_ENOUGH) == true) {
            return false;
        }
        return true;
    }

    public AppMeteInfo() {
    }

    /**
     * Reads appInfo, state, setting, manifestInfo and planId in the order writeToParcel writes
     * them.
     */
    public AppMeteInfo(Parcel in) {
        appInfo = in.readParcelable(AppInfo.class.getClassLoader());
        state = in.readString();
        setting = in.readParcelable(AppInfoSetting.class.getClassLoader());
        manifestInfo = in.readParcelable(ManifestAppInfo.class.getClassLoader());
        planId = in.readLong();
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public ManifestAppInfo getManifestInfo() {
        return manifestInfo;
    }

    public long getPlanId() {
        return planId;
    }

    public AppInfoSetting getSetting() {
        return setting;
    }

    public String getState() {
        return state;
    }

    /**
     * 是否试玩游戏
     *
     * @return true试玩游戏
     */
    public boolean isTrailPlay() {
        // Each level is checked for null before the next call, so a missing setting or desc gives
        // false instead of throwing.
        return getSetting() != null
                && getSetting().getSetting() != null
                && getSetting().getSetting().isTryoutGame();
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setManifestInfo(ManifestAppInfo manifestInfo) {
        this.manifestInfo = manifestInfo;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public void setSetting(AppInfoSetting setting) {
        this.setting = setting;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appInfo, flags);
        dest.writeString(state);
        dest.writeParcelable(setting, flags);
        dest.writeParcelable(manifestInfo, flags);
        dest.writeLong(planId);
    }

    public static final Creator<AppMeteInfo> CREATOR = new Creator<AppMeteInfo>() {
        @Override
        public AppMeteInfo createFromParcel(Parcel in) {
            return new AppMeteInfo(in);
        }

        @Override
        public AppMeteInfo[] newArray(int size) {
            return new AppMeteInfo[size];
        }
    };
}
