/*
 * Holds the record of one process (launcher id, package name, birth and last-active times, pid and
 * opening orientation) and carries it across process boundaries as a Parcelable. writeToParcel and
 * the Parcel constructor handle the six fields in one fixed order, and that shared order is all
 * that keeps them compatible. compareTo orders records by activeAt.
 */
package com.xiaomi.minigame.platformprocesslib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProcessInfo implements Parcelable {

    private int launcherId;
    private String packageName;
    private long bornAt;
    private long activeAt;
    private int pid;
    private int openOrientation;

    /**
     * pid is not a parameter here, so it stays 0 until setPid is called.
     */
    public ProcessInfo(int launcherId, String packageName, long bornAt, long activeAt, int openOrientation) {
        this.launcherId = launcherId;
        this.packageName = packageName;
        this.bornAt = bornAt;
        this.activeAt = activeAt;
        this.openOrientation = openOrientation;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering or adding a
     * field on only one side shifts every later read.
     */
    public ProcessInfo(Parcel in) {
        launcherId = in.readInt();
        packageName = in.readString();
        bornAt = in.readLong();
        activeAt = in.readLong();
        pid = in.readInt();
        this.openOrientation = in.readInt();
    }

    public static final Creator<ProcessInfo> CREATOR = new Creator<ProcessInfo>() {
        @Override
        public ProcessInfo createFromParcel(Parcel in) {
            return new ProcessInfo(in);
        }

        @Override
        public ProcessInfo[] newArray(int size) {
            return new ProcessInfo[size];
        }
    };

    /**
     * Orders by activeAt ascending, so the record active earliest sorts first. A null argument
     * counts as smaller, so the result is 1.
     */
    public int compareTo(ProcessInfo info) {
        if (info == null) {
            return 1;
        }
        return Long.compare(activeAt, info.activeAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getActiveAt() {
        return activeAt;
    }

    public long getBornAt() {
        return bornAt;
    }

    public int getLauncherId() {
        return launcherId;
    }

    public int getOpenOrientation() {
        return openOrientation;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPid() {
        return pid;
    }

    /**
     * Zeroes the runtime values but keeps launcherId and packageName, so the record still names
     * its launcher id and package after the reset.
     */
    public void reset() {
        this.pid = 0;
        this.bornAt = 0L;
        this.activeAt = 0L;
        this.openOrientation = 0;
    }

    public void setActiveAt(long activeAt) {
        this.activeAt = activeAt;
    }

    public void setBornAt(long bornAt) {
        this.bornAt = bornAt;
    }

    public void setLauncherId(int launcherId) {
        this.launcherId = launcherId;
    }

    public void setOpenOrientation(int openOrientation) {
        this.openOrientation = openOrientation;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(launcherId);
        dest.writeString(packageName);
        dest.writeLong(bornAt);
        dest.writeLong(activeAt);
        dest.writeInt(pid);
        dest.writeInt(openOrientation);
    }
}
