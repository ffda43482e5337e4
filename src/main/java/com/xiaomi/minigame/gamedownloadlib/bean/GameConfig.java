/*
 * Holds a game's engine settings: an engine type, a dev engine type, a minimum supported version
 * and an origin code that marks where the config came from. The string parser only builds a
 * JSONObject and defers to the object parser. That parser reads each key through a null-aware
 * helper, so absent keys leave null or 0. The Parcel fields follow one fixed order, different from
 * the parse order, that both Parcel methods must keep. isAutoScanRuntime reads the origin to mark
 * auto-scanned games.
 */
package com.xiaomi.minigame.gamedownloadlib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameConfig implements Parcelable {
    /**
     * These are values engineType may hold, but parsing stores whatever string arrives without
     * checking it against them.
     */
    public static final String ENGINE_TYPE_COCOS = "cocos";
    public static final String ENGINE_TYPE_UNITY = "unity";
    public static final String ENGINE_TYPE_WEBVIEW = "webview";

    // 标记自动扫描的游戏
    public static final int ORIGIN_AUTO_SCAN = 1;

    private static final String TAG = "GameConfig";
    private String engineType;
    private String devEngineType;

    // 标识gameConfig是什么来源的数据
    private int origin;

    private long minSupportedVersion;

    /**
     * Null or empty text returns null, and malformed JSON is logged and also returns null.
     */
    public static GameConfig parseGameConfig(String gameConfig) {
        if (TextUtils.isEmpty(gameConfig)) {
            return null;
        }
        try {
            return parseGameConfig(new JSONObject(gameConfig));
        } catch (JSONException e) {
            LogUtils.e(TAG, "parseGameConfig error=" + e.toString(), e);
        }
        return null;
    }

    /**
     * Returns null only for a null json. An empty object still gives a config with null types,
     * version 0 and origin 0, which isAutoScanRuntime reports as false.
     */
    public static GameConfig parseGameConfig(JSONObject json) {
        if (json == null) {
            return null;
        }

        GameConfig gameConfig = new GameConfig();
        gameConfig.setEngineType(getJsonString(json, "engineType"));
        gameConfig.setDevEngineType(getJsonString(json, "devEngineType"));
        gameConfig.setMinSupportedVersion(getJsonLong(json, "minSupportedVersion"));
        gameConfig.setOrigin(getJsonInteger(json, "origin"));

        return gameConfig;
    }

    private static String getJsonString(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        if (json.isNull(key) == true) {
            return null;
        }
        return json.optString(key);
    }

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
     * An absent or JSON-null key gives 0, the same as an origin that was never set. The string "1"
     * and the number 1.0 both give 1, which isAutoScanRuntime treats as auto-scan.
     */
    private static int getJsonInteger(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        if (json.isNull(key) == true) {
            return 0;
        }
        return json.optInt(key);
    }


    public GameConfig() {
    }

    /**
     * Reads engineType, devEngineType, minSupportedVersion and origin, the order writeToParcel
     * uses.
     */
    public GameConfig(Parcel in) {
        engineType = in.readString();
        devEngineType = in.readString();
        minSupportedVersion = in.readLong();
        origin = in.readInt();
    }

    public String getDevEngineType() {
        return devEngineType;
    }

    public String getEngineType() {
        return engineType;
    }

    public long getMinSupportedVersion() {
        return minSupportedVersion;
    }

    public int getOrigin() {
        return origin;
    }

    /**
     * origin == 1说明是自动扫描的游戏
     */
    public boolean isAutoScanRuntime() {
        // Only the exact value 1 counts; a 0 from a missing origin, or any other code, gives
        // false.
        return origin == ORIGIN_AUTO_SCAN;
    }

    public void setDevEngineType(String devEngineType) {
        this.devEngineType = devEngineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public void setMinSupportedVersion(long version) {
        this.minSupportedVersion = version;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists all four fields, so log lines show the whole parsed config; a null string prints
        // as null inside the quotes.
        return "GameConfig{" +
                "engineType='" + engineType + '\'' +
                ", devEngineType='" + devEngineType + '\'' +
                ", minSupportedVersion=" + minSupportedVersion +
                ", origin=" + origin +
                '}';
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(engineType);
        dest.writeString(devEngineType);
        dest.writeLong(minSupportedVersion);
        dest.writeInt(origin);
    }


    public static final Creator<GameConfig> CREATOR = new Creator<GameConfig>() {
        @Override
        public GameConfig createFromParcel(Parcel in) {
            return new GameConfig(in);
        }

        @Override
        public GameConfig[] newArray(int size) {
            return new GameConfig[size];
        }
    };
}
