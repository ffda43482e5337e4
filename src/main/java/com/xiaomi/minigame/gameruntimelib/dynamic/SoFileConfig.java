/*
 * Parcelable pair of a .so file name and its length, written as string then int; the Parcel
 * constructor must read in that same order.
 */
package com.xiaomi.minigame.gameruntimelib.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SoFileConfig implements Parcelable {

    private String soFileName;

    private int soFileLength;

    public SoFileConfig(String soFileName, int soFileLength) {
        this.soFileName = soFileName;
        this.soFileLength = soFileLength;
    }

    public SoFileConfig(Parcel in) {
        soFileName = in.readString();
        soFileLength = in.readInt();
    }

    /**
     * CREATOR is what GameRuntimeConfig uses to rebuild its list through createTypedArrayList.
     */
    public static final Creator<SoFileConfig> CREATOR = new Creator<SoFileConfig>() {
        @Override
        public SoFileConfig createFromParcel(Parcel in) {
            return new SoFileConfig(in);
        }

        @Override
        public SoFileConfig[] newArray(int size) {
            return new SoFileConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSoFileLength() {
        return soFileLength;
    }

    public String getSoFileName() {
        return soFileName;
    }

    public void setSoFileLength(int soFileLength) {
        this.soFileLength = soFileLength;
    }

    public void setSoFileName(String soFileName) {
        this.soFileName = soFileName;
    }

    @NonNull
    @Override
    public String toString() {
        // Produces, for name lib.so with length 10, SoFileConfig{soFileName='lib.so',
        // soFileLength=10}.
        return "SoFileConfig{" + "soFileName='" + soFileName + '\'' + ", soFileLength=" + soFileLength + '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor's read order.
        dest.writeString(soFileName);
        dest.writeInt(soFileLength);
    }
}
