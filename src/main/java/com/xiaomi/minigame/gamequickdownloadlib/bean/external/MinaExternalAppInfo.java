/*
 * Describes one game's app details for use across processes: ids, name, icon address, package,
 * size, versions, description, install and last-use times, and launch source. Like
 * DownloadInstallExternalState, it keeps every field in one JSONObject, read with opt methods and
 * written with putOpt. It parcels that object as a single string. DownloadInstallExternalState
 * nests this object under its info key through getDatas, and createMinaExternalAppInfo fills one
 * from an AppMeteInfo and a ParamInfo.
 */
package com.xiaomi.minigame.gamequickdownloadlib.bean.external;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MinaExternalAppInfo implements Parcelable {
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_GAME_ID = "game_id";
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_ICON_URL = "icon_url";

    private static final String KEY_APP_PACKAGE = "app_package";
    private static final String KEY_PACKAGE_SIZE = "package_size";

    private static final String KEY_GAME_VERSION_CODE = "game_version_code";
    private static final String KEY_GAME_VERSION_NAME = "game_version_name";

    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_INSTALL_TIME_MILLIS = "install_time_millis";
    private static final String KEY_LAST_USED_TIME_MILLIS = "last_used_time_millis";
    private static final String KEY_SOURCE = "source";

    /**
     * Not copied when passed to the JSONObject constructor or returned by getDatas, so changes
     * made through either reference appear in the other.
     */
    private final JSONObject datas;

    public MinaExternalAppInfo() {
        datas = new JSONObject();
    }

    /**
     * Wraps the given object itself, so setters here write into the caller's JSONObject; null gets
     * a fresh empty object instead.
     */
    public MinaExternalAppInfo(JSONObject datas) {
        if (datas == null) {
            this.datas = new JSONObject();
        } else {
            this.datas = datas;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty, null or unparsable input all give an empty object. Every getter then returns its
     * default: 0 for the long fields and an empty string for the string fields.
     */
    public MinaExternalAppInfo(Parcel in) {
        JSONObject jsonObject = null;
        String json = in.readString();
        if (!TextUtils.isEmpty(json)) {
            try {
                jsonObject = new JSONObject(json);
            } catch (Exception e) {
                jsonObject = new JSONObject();
            }
        }
        if (jsonObject != null) {
            datas = jsonObject;
        } else {
            datas = new JSONObject();
        }
    }

    /**
     * The app id is a long while the game id is a string; a missing app id reads as 0.
     */
    public long getAppId() {
        return datas.optLong(KEY_APP_ID);
    }

    public String getAppName() {
        return datas.optString(KEY_APP_NAME);
    }

    public String getAppPackage() {
        return datas.optString(KEY_APP_PACKAGE);
    }

    public JSONObject getDatas() {
        // Returns the live object rather than a copy; DownloadInstallExternalState.setInfo hands
        // this object to putOpt.
        return datas;
    }

    public String getDescription() {
        return datas.optString(KEY_DESCRIPTION);
    }

    public String getGameId() {
        return datas.optString(KEY_GAME_ID);
    }

    public long getGameVersionCode() {
        return datas.optLong(KEY_GAME_VERSION_CODE);
    }

    public String getGameVersionName() {
        return datas.optString(KEY_GAME_VERSION_NAME);
    }

    public String getIconUrl() {
        return datas.optString(KEY_ICON_URL);
    }

    public long getInstallTimeMillis() {
        return datas.optLong(KEY_INSTALL_TIME_MILLIS);
    }

    public long getLastUsedTimeMillis() {
        return datas.optLong(KEY_LAST_USED_TIME_MILLIS);
    }

    public long getPackageSize() {
        return datas.optLong(KEY_PACKAGE_SIZE);
    }

    public String getSource() {
        return datas.optString(KEY_SOURCE);
    }

    public void setAppId(long appId) {
        try {
            datas.putOpt(KEY_APP_ID, appId);
        } catch (JSONException e) {
        }
    }

    public void setAppName(String appName) {
        try {
            datas.putOpt(KEY_APP_NAME, appName);
        } catch (JSONException e) {
        }
    }

    public void setAppPackage(String appPackage) {
        try {
            datas.putOpt(KEY_APP_PACKAGE, appPackage);
        } catch (JSONException e) {
        }
    }

    public void setDescription(String description) {
        try {
            datas.putOpt(KEY_DESCRIPTION, description);
        } catch (JSONException e) {
        }
    }

    public void setGameId(String gameId) {
        try {
            datas.putOpt(KEY_GAME_ID, gameId);
        } catch (JSONException e) {
        }
    }

    public void setGameVersionCode(long gameVersionCode) {
        try {
            datas.putOpt(KEY_GAME_VERSION_CODE, gameVersionCode);
        } catch (JSONException e) {
        }
    }


    public void setGameVersionName(String gameVersionName) {
        try {
            datas.putOpt(KEY_GAME_VERSION_NAME, gameVersionName);
        } catch (JSONException e) {
        }
    }

    public void setIconUrl(String iconUrl) {
        try {
            datas.putOpt(KEY_ICON_URL, iconUrl);
        } catch (JSONException e) {
        }
    }

    public void setInstallTimeMillis(long installTimeMillis) {
        try {
            datas.putOpt(KEY_INSTALL_TIME_MILLIS, installTimeMillis);
        } catch (JSONException e) {
        }
    }

    public void setLastUsedTimeMillis(long lastUsedTimeMillis) {
        try {
            datas.putOpt(KEY_LAST_USED_TIME_MILLIS, lastUsedTimeMillis);
        } catch (JSONException e) {
        }
    }

    public void setPackageSize(long packageSize) {
        try {
            datas.putOpt(KEY_PACKAGE_SIZE, packageSize);
        } catch (JSONException e) {
        }
    }

    public void setSource(String source) {
        try {
            datas.putOpt(KEY_SOURCE, source);
        } catch (JSONException e) {
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels only the JSON text; the Parcel constructor above is its counterpart.
        dest.writeString(datas.toString());
    }

    public static final Creator<MinaExternalAppInfo> CREATOR = new Creator<MinaExternalAppInfo>() {
        @Override
        public MinaExternalAppInfo createFromParcel(Parcel source) {
            return new MinaExternalAppInfo(source);
        }

        @Override
        public MinaExternalAppInfo[] newArray(int size) {
            return new MinaExternalAppInfo[size];
        }
    };

    public static MinaExternalAppInfo createMinaExternalAppInfo(AppMeteInfo game, ParamInfo paramInfo,
                                                                boolean isInstalled) {
        // A null game, or a game without app info, yields an empty info whose getters return
        // defaults. Otherwise paramInfo must be non-null, because its launch source is read
        // without a check.
        final MinaExternalAppInfo externalInfo = new MinaExternalAppInfo();
        if (game == null || game.getAppInfo() == null) {
            return externalInfo;
        }

        // Each field is copied from the object getAppInfo returns, and getAppInfo is called again
        // for every field.
        externalInfo.setAppId(game.getAppInfo().getAppId());
        externalInfo.setGameId(game.getAppInfo().getGameId());
        externalInfo.setAppName(game.getAppInfo().getAppName());
        externalInfo.setIconUrl(game.getAppInfo().getIcon());
        externalInfo.setAppPackage(game.getAppInfo().getPackageName());
        externalInfo.setDescription(game.getAppInfo().getDescription());

        // Install time is the current clock only when isInstalled is true, otherwise 0, and
        // last-used time always starts at 0. For example, isInstalled false gives
        // getInstallTimeMillis() == 0 and getLastUsedTimeMillis() == 0.
        externalInfo.setInstallTimeMillis(isInstalled ? System.currentTimeMillis() : 0);
        externalInfo.setLastUsedTimeMillis(0);

        externalInfo.setPackageSize(game.getAppInfo().getSize());

        externalInfo.setGameVersionCode(game.getAppInfo().getAppVersionCode());
        externalInfo.setGameVersionName(game.getAppInfo().getAppVersionName());

        externalInfo.setSource(paramInfo.getLaunchSource());
        return externalInfo;
    }
}
