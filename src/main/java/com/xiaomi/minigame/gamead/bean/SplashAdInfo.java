/*
 * SplashAdInfo carries a splash ad's up ID, package name, style and sub-style, and can be passed
 * between Android components as a Parcelable. writeToParcel writes the four fields, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.xiaomi.minigame.gamead.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SplashAdInfo implements Parcelable {
    /**
     * Android uses this factory to recreate objects from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<SplashAdInfo> CREATOR = new Creator<SplashAdInfo>() {
        @Override
        public SplashAdInfo createFromParcel(Parcel in) {
            return new SplashAdInfo(in);
        }

        @Override
        public SplashAdInfo[] newArray(int size) {
            return new SplashAdInfo[size];
        }
    };

    private String upId;
    private String packageName;
    private int style;
    private int subStyle;

    public SplashAdInfo() {
    }

    /**
     * The reads must follow the write order in writeToParcel (two strings, then two ints), or
     * fields get each other's values.
     */
    public SplashAdInfo(Parcel in) {
        upId = in.readString();
        packageName = in.readString();
        style = in.readInt();
        subStyle = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because the object carries no file descriptors.
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStyle() {
        return style;
    }

    public int getSubStyle() {
        return subStyle;
    }

    public String getUpId() {
        return upId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setSubStyle(int subStyle) {
        this.subStyle = subStyle;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    @Override
    public String toString() {
        return "SplashAdInfo{" +
                "upId='" + upId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", style=" + style +
                ", subStyle=" + subStyle +
                '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order here must stay in step with the reads in the Parcel constructor.
        dest.writeString(upId);
        dest.writeString(packageName);
        dest.writeInt(style);
        dest.writeInt(subStyle);
    }
}
