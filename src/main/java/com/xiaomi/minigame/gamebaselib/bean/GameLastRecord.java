/*
 * Pairs a package name with a long timestamp and passes them through a Parcel as a string followed
 * by a long.
 */
package com.xiaomi.minigame.gamebaselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class GameLastRecord implements Parcelable {

    public static final Creator<GameLastRecord> CREATOR = new Creator<GameLastRecord>() {
        @Override
        public GameLastRecord createFromParcel(Parcel parcel) {
            return new GameLastRecord(parcel);
        }

        @Override
        public GameLastRecord[] newArray(int i) {
            return new GameLastRecord[i];
        }
    };
    private long lastTimestamp;
    private String packageName;

    /**
     * There is no no-argument constructor, so both values come from here, from setters or from a
     * Parcel.
     */
    public GameLastRecord(String packageName, long lastTimestamp) {
        this.packageName = packageName;
        this.lastTimestamp = lastTimestamp;
    }

    /**
     * Reads in the same order writeToParcel writes: packageName, then lastTimestamp.
     */
    public GameLastRecord(Parcel parcel) {
        this.packageName = parcel.readString();
        this.lastTimestamp = parcel.readLong();
    }

    public int describeContents() {
        return 0;
    }

    public long getLastTimestamp() {
        return this.lastTimestamp;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setLastTimestamp(long j) {
        this.lastTimestamp = j;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(this.packageName);
        parcel.writeLong(this.lastTimestamp);
    }
}
