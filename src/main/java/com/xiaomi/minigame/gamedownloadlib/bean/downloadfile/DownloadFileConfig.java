/*
 * Describes one file download: the source to fetch, the final path to save to, a temporary path
 * written during the transfer, and an optional MD5 for checking the result. Instances are
 * immutable. Outside this class they come only from the nested Builder or from a Parcel. The
 * Builder takes the source path up front and an MD5 through setFileMd5, then one of three build
 * methods derives the save and temp paths from a naming scheme and fixed directories. The Parcel
 * constructor reads the four strings in the order writeToParcel writes them.
 */
package com.xiaomi.minigame.gamedownloadlib.bean.downloadfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamedownloadlib.utils.GameDownloadInstallPathUtils;

import java.io.File;

public class DownloadFileConfig implements Parcelable {

    /**
     * 源文件
     */
    private final String downloadPath;

    /**
     * 下载到的文件
     */
    private final String saveFilePath;

    /**
     * 临时的文件
     */
    private final String tempFilePath;

    /**
     * 文件的md5
     */
    private final String fileMd5;

    /**
     * Private, so outside code cannot pass save and temp paths freely and goes through the Builder
     * or a Parcel.
     */
    private DownloadFileConfig(String downloadPath, String saveFilePath, String tempFilePath, String fileMd5) {
        this.downloadPath = downloadPath;
        this.saveFilePath = saveFilePath;
        this.tempFilePath = tempFilePath;
        this.fileMd5 = fileMd5;
    }

    /**
     * The field order must match writeToParcel exactly. All four values are strings, so a mismatch
     * would swap paths without any error.
     */
    public DownloadFileConfig(Parcel in) {
        this.downloadPath = in.readString();
        this.saveFilePath = in.readString();
        this.tempFilePath = in.readString();
        this.fileMd5 = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public String getTempFilePath() {
        return tempFilePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.downloadPath);
        dest.writeString(this.saveFilePath);
        dest.writeString(this.tempFilePath);
        dest.writeString(this.fileMd5);
    }

    public static final Creator<DownloadFileConfig> CREATOR = new Creator<DownloadFileConfig>() {
        @Override
        public DownloadFileConfig[] newArray(int size) {
            return new DownloadFileConfig[size];
        }

        @Override
        public DownloadFileConfig createFromParcel(Parcel source) {
            return new DownloadFileConfig(source);
        }
    };

    /**
     * Fields are read only when a build method runs, so call setFileMd5 before building. The same
     * builder can produce several configs, each capturing the values current at that moment.
     */
    public static class Builder {

        /**
         * 源文件
         */
        private String downloadPath;

        /**
         * 文件的md5
         */
        private String fileMd5;

        /**
         * 待下载文件的文件地址
         */
        public Builder(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        /**
         * 创建一个微游戏子包的downloadFileConfig
         * @param packageName 包名
         * @param versionCode 版本号
         * @param subMark 子包的标记
         */
        public DownloadFileConfig buildGameSubPackageConfig(String packageName, int versionCode, String subMark) {
            // Example: packageName com.a.b, versionCode 3 and subMark s1 give com.a.b_3_s1.rpk in
            // the game archive directory and com.a.b_3_s1.rpk.ing in the install directory. The
            // shared base name ties each temp file to its target.
            File saveFile = new File(GamePathUtils.getGameFileArchiveDir(), packageName + "_" + versionCode + "_" + subMark + ".rpk");
            File tempFile = new File(GameDownloadInstallPathUtils.getInstallPathDir(), packageName + "_" + versionCode + "_" + subMark + ".rpk.ing");

            return new DownloadFileConfig(
                    downloadPath,
                    saveFile.getAbsolutePath(),
                    tempFile.getAbsolutePath(),
                    fileMd5
            );
        }

        /**
         * 创建一个微游戏整包的downloadFileConfig
         *
         * @param packageName 包名
         * @param versionCode 版本号
         */
        public DownloadFileConfig buildGameWholePackageConfig(String packageName, int versionCode) {
            // Uses the same scheme without the sub mark, for example com.a.b_3.rpk and
            // com.a.b_3.rpk.ing. A whole package and a sub package of the same version therefore
            // get different names.
            File saveFile = new File(GamePathUtils.getGameFileArchiveDir(), packageName + "_" + versionCode + ".rpk");
            File tempFile = new File(GameDownloadInstallPathUtils.getInstallPathDir(), packageName + "_" + versionCode + ".rpk.ing");

            return new DownloadFileConfig(
                    downloadPath,
                    saveFile.getAbsolutePath(),
                    tempFile.getAbsolutePath(),
                    fileMd5
            );
        }

        /**
         * 创建一个公共文件的downloadFileConfig
         */
        public DownloadFileConfig buildCommonConfig(String fileName) {
            // The name is used unchanged for both files. The temp copy goes under a download_tmp
            // folder in the app cache directory and has no .ing suffix.
            File saveFile = new File(GamePathUtils.getCommonFileArchiveDir(), fileName);
            File tempFile = new File(new File(ApplicationGame.getInstance().getApplication().getCacheDir(), "download_tmp"), fileName);

            return new DownloadFileConfig(
                    downloadPath,
                    saveFile.getAbsolutePath(),
                    tempFile.getAbsolutePath(),
                    fileMd5
            );
        }


        /**
         * Returns this for chaining. If it is never called, the built config carries a null MD5.
         */
        public Builder setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
            return this;
        }
    }
}
