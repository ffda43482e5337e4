/*
 * Describes installing one sub-package without a download step, and passes it between components
 * as a Parcelable. Builder collects the game's identity, the SubpackageInfo, plugins, migration
 * info and an archive path; one of four build methods then stamps a Type. The whole and debug
 * builds also rename the supplied SubpackageInfo to "venus_whole" in place, so the caller's object
 * changes too. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.xiaomi.minigame.gamedownloadlib.bean.subinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.minigame.gamebaselib.bean.AppInfoPlugins;
import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.MigrationInfo;

import java.io.Serializable;

/**
 * 子包安装的配置类：按照指定 type 安装 subpackageInfo 对应的子包。
 */
public class SubInstallConfig implements Parcelable {

    /**
     * 当前子包属于游戏的哪个级别的包。
     */
    public enum Type implements Serializable {
        // 普通包（非分离包）
        COMMON_PACKAGE(0),
        // 分离包
        SEPARATE_PACKAGE(1),
        // debug 包，名称沿用 venus_whole
        DEBUG_PACKAGE(2), ;

        /**
         * Int written to the Parcel for this constant; parseType must map each value back to the
         * same constant.
         */
        private int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Values other than 1 or 2 fall back to COMMON_PACKAGE; for example, parseType(-1) returns
         * COMMON_PACKAGE.
         */
        public static Type parseType(int value) {
            if (value == 1) {
                return Type.SEPARATE_PACKAGE;
            } else if (value == 2) {
                return Type.DEBUG_PACKAGE;
            } else {
                return Type.COMMON_PACKAGE;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 不暴露构造方法，使用 Builder 类构建
     */
    private SubInstallConfig(String packageName, int gameVersionCode, String gameVersionName,
            SubpackageInfo subpackageInfo, AppInfoPlugins appInfoPlugins, MigrationInfo migrationInfo,
            String archiveFilePath, Type type) {
        this.packageName = packageName;
        this.gameVersionCode = gameVersionCode;
        this.gameVersionName = gameVersionName;
        this.subpackageInfo = subpackageInfo;
        this.appInfoPlugins = appInfoPlugins;
        this.migrationInfo = migrationInfo;
        this.archiveFilePath = archiveFilePath;
        this.type = type;
    }

    /**
     * parcel 反序列化
     */
    public SubInstallConfig(Parcel in) {
        // Read order must match writeToParcel. Here archiveFilePath follows migrationInfo and type
        // comes last, unlike SubDownloadInstallConfig, so the two layouts are not interchangeable.
        packageName = in.readString();
        gameVersionCode = in.readInt();
        gameVersionName = in.readString();
        subpackageInfo = in.readParcelable(SubpackageInfo.class.getClassLoader());
        appInfoPlugins = in.readParcelable(AppInfoPlugins.class.getClassLoader());
        migrationInfo = in.readParcelable(MigrationInfo.class.getClassLoader());
        archiveFilePath = in.readString();
        // parseType never returns null, so a rebuilt config always has a Type.
        type = Type.parseType(in.readInt());
    }


    // game app baseInfo
    private final String packageName;
    private final int gameVersionCode;
    private final String gameVersionName;

    // 子包信息
    private final SubpackageInfo subpackageInfo;
    private final AppInfoPlugins appInfoPlugins;
    private final MigrationInfo migrationInfo;
    /**
     * Plain path string carried next to subpackageInfo; it is copied from the builder as given,
     * with no check.
     */
    private final String archiveFilePath;

    // 安装类型
    private Type type;


    /**
     * Required by the Parcelable contract; used to rebuild instances through the Parcel
     * constructor.
     */
    public static final Creator<SubInstallConfig> CREATOR = new Creator<SubInstallConfig>() {
        @Override
        public SubInstallConfig createFromParcel(Parcel in) {
            return new SubInstallConfig(in);
        }

        @Override
        public SubInstallConfig[] newArray(int size) {
            return new SubInstallConfig[size];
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

    public String getArchiveFilePath() {
        return archiveFilePath;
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
        dest.writeParcelable(appInfoPlugins, flags);
        dest.writeParcelable(migrationInfo, flags);
        dest.writeString(archiveFilePath);
        // Writes the int that parseType decodes; every build path sets a constant, so type is not
        // null here.
        dest.writeInt(type.getValue());
    }

    /**
     * 构建 SubInstallConfig。
     */
    public static class Builder {

        // game app baseInfo
        private String packageName;
        private int gameVersionCode;
        private String gameVersionName;
        private MigrationInfo migrationInfo;

        /**
         * Unlike SubDownloadInstallConfig.Builder, the sub-package data is set on the builder. All
         * four build methods pass the same fields and differ only in Type and in the rename.
         */
        private SubpackageInfo subpackageInfo;
        private AppInfoPlugins appInfoPlugins;
        private String archiveFilePath;

        /**
         * 构造普通子包安装的配置类。
         */
        public SubInstallConfig buildCommonConfig() {
            // Passes the builder's fields through unchanged, with type COMMON_PACKAGE.
            return new SubInstallConfig(packageName, gameVersionCode, gameVersionName, subpackageInfo, appInfoPlugins,
                    migrationInfo, archiveFilePath, Type.COMMON_PACKAGE);
        }

        /**
         * 构造 SubInstallConfig 分离包安装逻辑的配置类。
         */
        public SubInstallConfig buildSeparateConfig() {
            // Same fields as buildCommonConfig; only the Type differs (SEPARATE_PACKAGE).
            return new SubInstallConfig(packageName, gameVersionCode, gameVersionName, subpackageInfo, appInfoPlugins,
                    migrationInfo, archiveFilePath, Type.SEPARATE_PACKAGE);
        }

        /**
         * 构造整包安装的配置类。
         */
        public SubInstallConfig buildWholeConfig() {
            // Renames the very object passed to setSubpackageInfo, so the caller sees the new name
            // as well. A null info is skipped, and the config is then built with a null
            // sub-package.
            if (subpackageInfo != null) {
                subpackageInfo.setName("venus_whole");
            }
            // Uses COMMON_PACKAGE rather than a whole-package type, so after parceling, a whole
            // config differs from a common one only by the "venus_whole" name.
            return new SubInstallConfig(packageName, gameVersionCode, gameVersionName, subpackageInfo, appInfoPlugins,
                    migrationInfo, archiveFilePath, Type.COMMON_PACKAGE);
        }

        /**
         * 构造 debug 包安装的配置类。
         */
        public SubInstallConfig buildDebugConfig() {
            // Same in-place rename as buildWholeConfig, but the config is marked DEBUG_PACKAGE.
            if (subpackageInfo != null) {
                subpackageInfo.setName("venus_whole");
            }
            return new SubInstallConfig(packageName, gameVersionCode, gameVersionName, subpackageInfo, appInfoPlugins,
                    migrationInfo, archiveFilePath, Type.DEBUG_PACKAGE);
        }

        /**
         * Setters return the builder for chaining, e.g. new
         * Builder().setPackageName(p).setSubpackageInfo(info).buildDebugConfig().
         */
        public Builder setAppInfoPlugins(AppInfoPlugins appInfoPlugins) {
            this.appInfoPlugins = appInfoPlugins;
            return this;
        }

        public Builder setArchiveFilePath(String archiveFilePath) {
            this.archiveFilePath = archiveFilePath;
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

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setSubpackageInfo(SubpackageInfo subpackageInfo) {
            this.subpackageInfo = subpackageInfo;
            return this;
        }
    }

}
