/*
 * Parcelable value object carrying a .so file directory, an integer version and a list of
 * SoFileConfig entries, so the set can be passed between processes. The Parcel constructor and
 * writeToParcel must keep the same field order, or the fields are read back shifted.
 */
package com.xiaomi.minigame.gameruntimelib.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GameRuntimeConfig implements Parcelable {

    private String soFileDir;

    private int version;

    private List<SoFileConfig> soFileList;

    public GameRuntimeConfig(String soFileDir, int version, List<SoFileConfig> soFileList) {
        this.soFileDir = soFileDir;
        this.version = version;
        this.soFileList = soFileList;
    }

    public GameRuntimeConfig(Parcel in) {
        soFileDir = in.readString();
        version = in.readInt();
        // Rebuilds each entry through SoFileConfig.CREATOR; a null list written by writeTypedList
        // reads back as null rather than as an empty list.
        soFileList = in.createTypedArrayList(SoFileConfig.CREATOR);
    }

    public static final Creator<GameRuntimeConfig> CREATOR = new Creator<GameRuntimeConfig>() {
        @Override
        public GameRuntimeConfig createFromParcel(Parcel in) {
            return new GameRuntimeConfig(in);
        }

        @Override
        public GameRuntimeConfig[] newArray(int size) {
            return new GameRuntimeConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    public String getSoFileDir() {
        return soFileDir;
    }

    public List<SoFileConfig> getSoFileList() {
        return soFileList;
    }

    public int getVersion() {
        return version;
    }

    public void setSoFileDir(String soFileDir) {
        this.soFileDir = soFileDir;
    }

    public void setSoFileList(List<SoFileConfig> soFileList) {
        this.soFileList = soFileList;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is string, int, typed list, matching the Parcel constructor; reordering
        // either side breaks unmarshalling.
        dest.writeString(soFileDir);
        dest.writeInt(version);
        dest.writeTypedList(soFileList);
    }
}
