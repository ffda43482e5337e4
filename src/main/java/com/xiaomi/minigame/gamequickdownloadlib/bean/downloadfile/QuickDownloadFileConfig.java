/*
 * Holds the fixed settings of one file download: source path, app name, expected size and MD5. It
 * also holds a temporary path used while the file is written and a final save path. Instances come
 * only from the Builder, which derives both paths from a game package, version and optional
 * sub-package name, or from a Parcel through CREATOR.
 */
package com.xiaomi.minigame.gamequickdownloadlib.bean.downloadfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;

import java.io.File;

/**
 * 快应用需要下载文件的一些配置信息
 */
public class QuickDownloadFileConfig implements Parcelable {
    private final String downloadPath;
    private final String appName;
    private final long fileSize;
    private final String tempFilePath;
    private final String saveFilePath;
    /**
     * Null unless Builder.setFileMd5 was called before the build method.
     */
    private final String fileMd5;

    @Override
    public int describeContents() {
        return 0;
    }

    private QuickDownloadFileConfig(String downloadPath, String appName, long fileSize,
                                    String tempFilePath, String saveFilePath,
                                    String fileMd5) {
        this.downloadPath = downloadPath;
        this.appName = appName;
        this.fileSize = fileSize;
        this.tempFilePath = tempFilePath;
        this.saveFilePath = saveFilePath;
        this.fileMd5 = fileMd5;
    }

    public String getAppName() {
        return appName;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public String getTempFilePath() {
        return tempFilePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly; if one side is
        // reordered, every later field is read from the wrong bytes, for example fileSize from
        // string data.
        dest.writeString(this.downloadPath);
        dest.writeString(this.appName);
        dest.writeLong(this.fileSize);
        dest.writeString(this.tempFilePath);
        dest.writeString(this.saveFilePath);
        dest.writeString(this.fileMd5);
    }

    public QuickDownloadFileConfig(Parcel in) {
        this.downloadPath = in.readString();
        this.appName = in.readString();
        this.fileSize = in.readLong();
        this.tempFilePath = in.readString();
        this.saveFilePath = in.readString();
        this.fileMd5 = in.readString();
    }

    public static final Creator<QuickDownloadFileConfig> CREATOR = new Creator<QuickDownloadFileConfig>() {
        @Override
        public QuickDownloadFileConfig createFromParcel(Parcel source) {
            return new QuickDownloadFileConfig(source);
        }

        @Override
        public QuickDownloadFileConfig[] newArray(int size) {
            return new QuickDownloadFileConfig[size];
        }
    };

    /**
     * Each build method may be called repeatedly, and each call returns a new config using
     * whatever MD5 has been set so far.
     */
    public static class Builder {
        private String downloadPath;
        private String appName;
        private long fileSize;
        private String fileMd5;

        public Builder(String downloadPath, String appName, long fileSize) {
            this.downloadPath = downloadPath;
            this.appName = appName;
            this.fileSize = fileSize;
        }

        public QuickDownloadFileConfig buildGameSubPackageConfig(String gamePkg, int gameVersion, String subName) {
            // For gamePkg "com.demo.game", version 7 and subName "main", the temp file is
            // com.demo.game_7_main.ing under GamePathUtils.getQuickDownloadDir(). The save file is
            // com.demo.game_7_main.rpk under getQuickDownloadArchiveDir(), so only the directory
            // and extension differ.
            File tmpFile = new File(GamePathUtils.getQuickDownloadDir(), gamePkg + "_" + gameVersion + "_" + subName + ".ing");
            File saveFile = new File(GamePathUtils.getQuickDownloadArchiveDir(), gamePkg + "_" + gameVersion + "_" + subName + ".rpk");

            return new QuickDownloadFileConfig(downloadPath, appName, fileSize,
                    tmpFile.getAbsolutePath(), saveFile.getAbsolutePath(), fileMd5);
        }

        public QuickDownloadFileConfig buildGameWholePackageConfig(String gamePkg, int gameVersion) {
            // Same naming without the sub-package part: "com.demo.game" at version 7 gives
            // com.demo.game_7.ing and com.demo.game_7.rpk. These names lack the extra underscore
            // segment, so they do not match sub-package files of the same version.
            File tmpFile = new File(GamePathUtils.getQuickDownloadDir(), gamePkg + "_" + gameVersion + ".ing");
            File saveFile = new File(GamePathUtils.getQuickDownloadArchiveDir(), gamePkg + "_" + gameVersion + ".rpk");

            return new QuickDownloadFileConfig(downloadPath, appName, fileSize,
                    tmpFile.getAbsolutePath(), saveFile.getAbsolutePath(), fileMd5);
        }

        /**
         * Returns the builder so it can be chained before a build call.
         */
        public Builder setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
            return this;
        }
    }
}
