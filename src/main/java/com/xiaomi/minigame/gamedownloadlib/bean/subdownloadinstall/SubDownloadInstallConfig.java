/*
 * Describes one download-and-install job for a game's sub-packages and passes it between
 * components as a Parcelable. Callers set the game's identity fields on Builder, then call one of
 * three build methods; each one fixes the Type and decides which sub-package fields are filled and
 * which stay null. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them. Type travels as its int value and is turned back into a constant by parseType.
 */
package com.xiaomi.minigame.gamedownloadlib.bean.subdownloadinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.minigame.gamebaselib.bean.AppInfoPlugins;
import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.MigrationInfo;

import java.io.Serializable;

/**
 * 子包下载并安装的配置类：根据 subpackageInfo 或 separatePackageInfo 内容，按照指定 type 下载并安装子包。
 */
public class SubDownloadInstallConfig implements Parcelable {

    /**
     * 需要安装的子包类型
     */
    public enum Type implements Serializable {
        // 整包
        WHOLE_PACKAGE(0),
        // 安装主子包和分离包
        MAIN_SUB_PACKAGE(1),
        // 只安装其他子包
        OTHER_SUB_PACKAGE(2), ;

        /**
         * Int written to the Parcel for this constant; parseType must map each value back to the
         * same constant.
         */
        private int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Any value other than 1 or 2 falls back to WHOLE_PACKAGE, including unknown or corrupt
         * ones; for example, parseType(7) returns WHOLE_PACKAGE.
         */
        public static Type parseType(int value) {
            if (value == 1) {
                return Type.MAIN_SUB_PACKAGE;
            } else if (value == 2) {
                return Type.OTHER_SUB_PACKAGE;
            } else {
                return Type.WHOLE_PACKAGE;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 不暴露构造方法，使用 Builder 类构建
     */
    private SubDownloadInstallConfig(String packageName, int gameVersionCode, String gameVersionName,
            SubpackageInfo subpackageInfo, SubpackageInfo separatePackageInfo, AppInfoPlugins appInfoPlugins,
            Type type, MigrationInfo migrationInfo) {
        this.packageName = packageName;
        this.gameVersionCode = gameVersionCode;
        this.gameVersionName = gameVersionName;
        this.subpackageInfo = subpackageInfo;
        this.separatePackageInfo = separatePackageInfo;
        this.appInfoPlugins = appInfoPlugins;
        this.type = type;
        this.migrationInfo = migrationInfo;
    }

    /**
     * parcel 反序列化
     */
    public SubDownloadInstallConfig(Parcel in) {
        // Reads in the same order writeToParcel writes: package name, version code, version name,
        // sub-package, separate package, plugins, type, migration info. Changing the order on one
        // side only shifts every later value. Each nested Parcelable is read with its own class's
        // loader.
        packageName = in.readString();
        gameVersionCode = in.readInt();
        gameVersionName = in.readString();
        subpackageInfo = in.readParcelable(SubpackageInfo.class.getClassLoader());
        separatePackageInfo = in.readParcelable(SubpackageInfo.class.getClassLoader());
        appInfoPlugins = in.readParcelable(AppInfoPlugins.class.getClassLoader());
        // Because parseType never returns null, a rebuilt config always has a Type, even when the
        // stored int is unknown.
        type = Type.parseType(in.readInt());
        migrationInfo = in.readParcelable(MigrationInfo.class.getClassLoader());
    }


    // game app baseInfo
    private final String packageName;
    private final int gameVersionCode;
    private final String gameVersionName;

    // 子包信息
    private final SubpackageInfo subpackageInfo;
    /**
     * Filled only by buildMainSubConfig; configs built as other-sub or whole leave this and
     * appInfoPlugins null, so readers must check for null.
     */
    private final SubpackageInfo separatePackageInfo;
    private final AppInfoPlugins appInfoPlugins;
    private final MigrationInfo migrationInfo;

    // 安装类型
    private Type type;


    /**
     * Required by the Parcelable contract; code that unpacks a Parcel or Intent extra rebuilds
     * instances through it and the Parcel constructor.
     */
    public static final Creator<SubDownloadInstallConfig> CREATOR = new Creator<SubDownloadInstallConfig>() {
        @Override
        public SubDownloadInstallConfig createFromParcel(Parcel in) {
            return new SubDownloadInstallConfig(in);
        }

        @Override
        public SubDownloadInstallConfig[] newArray(int size) {
            return new SubDownloadInstallConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    public AppInfoPlugins getAppInfoPlugins() {
        return appInfoPlugins;
    }

    public int getGameVersionCode() {
        return gameVersionCode;
    }

    public String getGameVersionName() {
        return gameVersionName;
    }

    public MigrationInfo getMigrationInfo() {
        return migrationInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public SubpackageInfo getSeparatePackageInfo() {
        return separatePackageInfo;
    }

    public SubpackageInfo getSubpackageInfo() {
        return subpackageInfo;
    }

    public Type getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(gameVersionCode);
        dest.writeString(gameVersionName);
        dest.writeParcelable(subpackageInfo, flags);
        dest.writeParcelable(separatePackageInfo, flags);
        dest.writeParcelable(appInfoPlugins, flags);
        // type is non-null for instances from the builder or the Parcel constructor, since every
        // path assigns a constant; getValue supplies the int that parseType decodes.
        dest.writeInt(type.getValue());
        dest.writeParcelable(migrationInfo, flags);
    }

    /**
     * 构建 SubDownloadInstallConfig。
     */
    public static class Builder {

        // game app baseInfo
        private String packageName;
        /**
         * Fields left unset keep Java defaults (null strings, version code 0) and pass unchanged
         * into every built config; the builder does no validation.
         */
        private int gameVersionCode;
        private String gameVersionName;
        private MigrationInfo migrationInfo;

        /**
         * 构造主子包和主子包包含的分离包的配置类。
         */
        public SubDownloadInstallConfig buildMainSubConfig(
                SubpackageInfo subpackageInfo, SubpackageInfo separatePackageInfo, AppInfoPlugins appInfoPlugins) {
            // The only build path that carries separatePackageInfo and appInfoPlugins; the other
            // two pass null for both.
            return new SubDownloadInstallConfig(
                    packageName, gameVersionCode, gameVersionName, subpackageInfo, separatePackageInfo, appInfoPlugins,
                    Type.MAIN_SUB_PACKAGE, migrationInfo);
        }

        /**
         * 构造 SubDownloadInstallConfig 其他子包安装逻辑的配置类。
         */
        public SubDownloadInstallConfig buildOtherSubConfig(SubpackageInfo subpackageInfo) {
            // Carries just the given SubpackageInfo with type OTHER_SUB_PACKAGE; the separate
            // package and plugins are null.
            return new SubDownloadInstallConfig(
                    packageName, gameVersionCode, gameVersionName, subpackageInfo, null, null,
                    Type.OTHER_SUB_PACKAGE, migrationInfo);
        }

        /**
         * 构造整包下载与安装的配置类。
         */
        public SubDownloadInstallConfig buildWholeConfig(String archiveFilePath, long separatePackageSizeInBytes) {
            // Builds a new SubpackageInfo from the archive path and size, named "venus_whole" so
            // that InstallFinishEvent.isMainSub later treats the install as a main sub-package.
            SubpackageInfo subpackageInfo = new SubpackageInfo(archiveFilePath, null,
                    separatePackageSizeInBytes, "venus_whole", null, null, false);
            return new SubDownloadInstallConfig(
                    packageName, gameVersionCode, gameVersionName, subpackageInfo, null, null,
                    Type.WHOLE_PACKAGE, migrationInfo);
        }

        /**
         * Setters return the builder for chaining, e.g. new
         * Builder().setPackageName(p).setGameVersionCode(3).buildOtherSubConfig(info).
         */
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

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }
    }

}
