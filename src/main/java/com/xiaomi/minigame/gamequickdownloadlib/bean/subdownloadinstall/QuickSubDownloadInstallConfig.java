/*
 * Describes one quick download-and-install job for a game as a Parcelable value: the app's name,
 * icon, version, the package piece to fetch, and optional migration data. Callers set the shared
 * app fields on Builder and then call one of three build methods. The build method chosen fixes
 * the Type and decides which package fields are filled. The object is flattened by writeToParcel
 * and rebuilt by the Parcel constructor, so both must keep the same field order.
 */
package com.xiaomi.minigame.gamequickdownloadlib.bean.subdownloadinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.minigame.gamebaselib.bean.AppInfoPlugins;
import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.MigrationInfo;

import java.io.Serializable;

public class QuickSubDownloadInstallConfig implements Parcelable {

    private final String packageName;
    private final String appName;
    private final String appIconUrl;
    private final int gameVersionCode;
    private final String gameVersionName;


    /**
     * Each build method sets subpackageInfo as the piece to fetch; separatePackageInfo and
     * appInfoPlugins are filled only by buildMainSubConfig and are null for the other two kinds.
     */
    private final SubpackageInfo subpackageInfo;
    private final SubpackageInfo separatePackageInfo;
    private final AppInfoPlugins appInfoPlugins;

    /**
     * writeToParcel calls getValue on this field, so it must not be null; each build method passes
     * a constant and parseType never returns null, so both construction paths meet that rule.
     */
    private Type type;

    /**
     * Null when setMigrationInfo was never called; writeParcelable and readParcelable carry that
     * null across the parcel.
     */
    private final MigrationInfo migrationInfo;

    /**
     * Private so that, outside the parcel path, instances come only from Builder, which always
     * pairs the package fields with a matching Type.
     */
    private QuickSubDownloadInstallConfig(String packageName, String appName, String appIconUrl, int gameVersionCode, String gameVersionName, SubpackageInfo subpackageInfo, SubpackageInfo separatePackageInfo, AppInfoPlugins appInfoPlugins, Type type,MigrationInfo migrationInfo) {
        this.packageName = packageName;
        this.appName = appName;
        this.appIconUrl = appIconUrl;
        this.gameVersionCode = gameVersionCode;
        this.gameVersionName = gameVersionName;
        this.subpackageInfo = subpackageInfo;
        this.separatePackageInfo = separatePackageInfo;
        this.appInfoPlugins = appInfoPlugins;
        this.type = type;
        this.migrationInfo = migrationInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public int getGameVersionCode() {
        return gameVersionCode;
    }

    public String getGameVersionName() {
        return gameVersionName;
    }

    public SubpackageInfo getSubpackageInfo() {
        return subpackageInfo;
    }

    public SubpackageInfo getSeparatePackageInfo() {
        return separatePackageInfo;
    }

    public AppInfoPlugins getAppInfoPlugins() {
        return appInfoPlugins;
    }

    public Type getType() {
        return type;
    }

    public MigrationInfo getMigrationInfo() {
        return migrationInfo;
    }

    /**
     * Strings left unset stay null and gameVersionCode stays 0. Each build method copies the
     * current values into a new config, so one Builder can produce the main config and then one
     * config per extra piece with identical app fields.
     */
    public static class Builder {
        private String packageName;
        private String appName;
        private String appIconUrl;
        private int gameVersionCode;
        private String gameVersionName;


        private MigrationInfo migrationInfo;


        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppIconUrl(String appIconUrl) {
            this.appIconUrl = appIconUrl;
            return this;
        }

        public Builder setGameVersionCode(int gameVersionCode) {
            this.gameVersionCode = gameVersionCode;
            return this;
        }

        public Builder setGameVersionName(String gameVersionName) {
            this.gameVersionName = gameVersionName;
            return this;
        }

        public Builder setMigrationInfo(MigrationInfo migrationInfo) {
            this.migrationInfo = migrationInfo;
            return this;
        }


        /**
         * The only build method that fills all three package fields; it tags the result
         * MAIN_SUB_PACKAGE.
         */
        public QuickSubDownloadInstallConfig buildMainSubConfig(
                SubpackageInfo baseSubpackageInfo,
                SubpackageInfo separatePackageInfo,
                AppInfoPlugins appInfoPlugins
        ) {
            return new QuickSubDownloadInstallConfig(
                    packageName,
                    appName,
                    appIconUrl,
                    gameVersionCode,
                    gameVersionName,
                    baseSubpackageInfo,
                    separatePackageInfo,
                    appInfoPlugins,
                    Type.MAIN_SUB_PACKAGE,
                    migrationInfo
            );
        }

        /**
         * Leaves separatePackageInfo and appInfoPlugins null and tags the result
         * OTHER_SUB_PACKAGE.
         */
        public QuickSubDownloadInstallConfig buildOtherSubConfig(SubpackageInfo subpackageInfo) {
            return new QuickSubDownloadInstallConfig(
                    packageName,
                    appName,
                    appIconUrl,
                    gameVersionCode,
                    gameVersionName,
                    subpackageInfo,
                    null,
                    null,
                    Type.OTHER_SUB_PACKAGE,
                    migrationInfo
            );
        }


        /**
         * No SubpackageInfo is supplied here, so one is made from the path and size, with the
         * fixed string literal and null or false for the other arguments; the result is tagged
         * WHOLE_PACKAGE.
         */
        public QuickSubDownloadInstallConfig buildWholeConfig(String downloadPath, long size) {
            SubpackageInfo subpackageInfo = new SubpackageInfo(
                    downloadPath,
                    null,
                    size,
                    "venus_whole",
                    null,
                    null,
                    false
            );
            return new QuickSubDownloadInstallConfig(
                    packageName,
                    appName,
                    appIconUrl,
                    gameVersionCode,
                    gameVersionName,
                    subpackageInfo,
                    null,
                    null,
                    Type.WHOLE_PACKAGE,
                    migrationInfo
            );
        }
    }

    /**
     * Each constant carries its own int code, and that code, not the ordinal, is what goes into
     * the parcel.
     */
    public enum Type implements Serializable{
        WHOLE_PACKAGE(0),
        MAIN_SUB_PACKAGE(1),
        OTHER_SUB_PACKAGE(2);

        private int value;

        /**
         * Codes other than 1 and 2 fall back to WHOLE_PACKAGE; for example 2 gives
         * OTHER_SUB_PACKAGE, while 0 and 7 both give WHOLE_PACKAGE.
         */
        public static Type parseType(int value) {
            if (value == MAIN_SUB_PACKAGE.value) {
                return MAIN_SUB_PACKAGE;
            } else if (value == OTHER_SUB_PACKAGE.value) {
                return OTHER_SUB_PACKAGE;
            } else {
                return WHOLE_PACKAGE;
            }
        }

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }


    /**
     * Parcelable requires this creator; it hands each parcel to the Parcel constructor below.
     */
    public static final Creator<QuickSubDownloadInstallConfig> CREATOR = new Creator<QuickSubDownloadInstallConfig>() {
        @Override
        public QuickSubDownloadInstallConfig createFromParcel(Parcel in) {
            return new QuickSubDownloadInstallConfig(in);
        }

        @Override
        public QuickSubDownloadInstallConfig[] newArray(int size) {
            return new QuickSubDownloadInstallConfig[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change in one order without
     * the other shifts every later field. Each nested object is read with its own class's loader.
     */
    public QuickSubDownloadInstallConfig(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        appIconUrl = in.readString();
        gameVersionCode = in.readInt();
        gameVersionName = in.readString();
        subpackageInfo = in.readParcelable(SubpackageInfo.class.getClassLoader());
        separatePackageInfo = in.readParcelable(SubpackageInfo.class.getClassLoader());
        appInfoPlugins = in.readParcelable(AppInfoPlugins.class.getClassLoader());
        // The int code is turned back into a constant; an unknown code becomes WHOLE_PACKAGE.
        type = Type.parseType(in.readInt());
        migrationInfo = in.readParcelable(MigrationInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(appIconUrl);
        dest.writeInt(gameVersionCode);
        dest.writeString(gameVersionName);
        dest.writeParcelable(subpackageInfo, flags);
        dest.writeParcelable(separatePackageInfo, flags);
        dest.writeParcelable(appInfoPlugins, flags);
        dest.writeInt(type.getValue());
        dest.writeParcelable(migrationInfo, flags);
    }

}
