/*
 * Holds the parsed contents of a settings record: migration info, a game config, a download config
 * and a tryout flag. Parsing turns text into a JSONObject, then passes each nested object to the
 * parser of its own type. A missing key, or one that is not an object, hands null to that parser,
 * and DownloadConfig and GameConfig return null for it. Parcel reading and writing follow one
 * fixed order that both sides must keep.
 */
package com.xiaomi.minigame.gamedownloadlib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoSettingDesc implements Parcelable {

    private static final String TAG = "AppInfoSettingDesc";

    /**
     * 迁移信息
     */
    private MigrationInfo migration;

    private GameConfig gameConfig;

    private DownloadConfig downloadConfig;

    private boolean isTryoutGame;

    /**
     * Null or empty text returns null, and so does malformed JSON after it is logged, so callers
     * cannot tell the two cases apart.
     */
    public static AppInfoSettingDesc parseAppInfoSettingDesc(String appInfoSettingDesc) {
        if (TextUtils.isEmpty(appInfoSettingDesc)) {
            return null;
        }
        try {
            return parseAppInfoSettingDesc(new JSONObject(appInfoSettingDesc));
        } catch (JSONException e) {
            LogUtils.e(TAG, "AppInfoSettingDesc error=" + e.toString(), e);
        }
        return null;
    }

    public static AppInfoSettingDesc parseAppInfoSettingDesc(JSONObject json) {
        if (json == null) {
            return null;
        }
        AppInfoSettingDesc appInfoSettingDesc = new AppInfoSettingDesc();
        appInfoSettingDesc.setMigration(MigrationInfo.parseMigrationInfo(json.optJSONObject("migration")));
        appInfoSettingDesc.setDownloadConfig(DownloadConfig.parseDownloadConfig(json.optJSONObject("downloadConfig")));
        appInfoSettingDesc.setGameConfig(GameConfig.parseGameConfig(json.optJSONObject("gameConfig")));
        // The fallback is false, so an absent key gives false; optBoolean also accepts the strings
        // "true" and "false".
        appInfoSettingDesc.setTryoutGame(json.optBoolean("isTryoutGame", false));

        return appInfoSettingDesc;
    }

    public AppInfoSettingDesc() {
    }

    /**
     * The order here is migration, gameConfig, downloadConfig, then the tryout flag, matching
     * writeToParcel. It differs from the parse order, which does not affect the Parcel.
     */
    public AppInfoSettingDesc(Parcel in) {
        migration = in.readParcelable(MigrationInfo.class.getClassLoader());
        gameConfig = in.readParcelable(GameConfig.class.getClassLoader());
        downloadConfig = in.readParcelable(DownloadConfig.class.getClassLoader());
        isTryoutGame = in.readBoolean();
    }

    public DownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    public MigrationInfo getMigration() {
        return migration;
    }

    public boolean isTryoutGame() {
        return isTryoutGame;
    }

    public void setDownloadConfig(DownloadConfig downloadConfig) {
        this.downloadConfig = downloadConfig;
    }

    public void setGameConfig(GameConfig gameConfig) {
        this.gameConfig = gameConfig;
    }

    public void setMigration(MigrationInfo migration) {
        this.migration = migration;
    }

    public void setTryoutGame(boolean tryoutGame) {
        isTryoutGame = tryoutGame;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Null members may be written here; readParcelable on the reading side gives null back for
        // them.
        dest.writeParcelable(migration, flags);
        dest.writeParcelable(gameConfig, flags);
        dest.writeParcelable(downloadConfig, flags);
        dest.writeBoolean(isTryoutGame);
    }

    public static final Creator<AppInfoSettingDesc> CREATOR = new Creator<AppInfoSettingDesc>() {
        @Override
        public AppInfoSettingDesc createFromParcel(Parcel in) {
            return new AppInfoSettingDesc(in);
        }

        @Override
        public AppInfoSettingDesc[] newArray(int size) {
            return new AppInfoSettingDesc[size];
        }
    };
}
