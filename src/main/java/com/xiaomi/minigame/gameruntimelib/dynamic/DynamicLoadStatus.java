/*
 * Holds one engine's load state: whether a load is running, how many attempts were made and the
 * runtime version to cache on success. It can cross processes as a Parcelable.
 */
package com.xiaomi.minigame.gameruntimelib.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class DynamicLoadStatus implements Parcelable {
    private boolean isLoading;

    private int retryCount;

    private int runtimeVersion;

    /**
     * Starts with isLoading false and retryCount 0.
     */
    public DynamicLoadStatus(int runtimeVersion) {
        this.runtimeVersion = runtimeVersion;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * Must read the fields in the order writeToParcel writes them: loading flag as a byte, then
     * retryCount, then runtimeVersion.
     */
    public DynamicLoadStatus(Parcel in) {
        isLoading = in.readByte() != 0;
        retryCount = in.readInt();
        runtimeVersion = in.readInt();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The flag is written as 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (isLoading ? 1 : 0));
        dest.writeInt(retryCount);
        dest.writeInt(runtimeVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicLoadStatus> CREATOR = new Creator<DynamicLoadStatus>() {
        @Override
        public DynamicLoadStatus createFromParcel(Parcel in) {
            return new DynamicLoadStatus(in);
        }

        @Override
        public DynamicLoadStatus[] newArray(int size) {
            return new DynamicLoadStatus[size];
        }
    };

    public int getRuntimeVersion() {
        return runtimeVersion;
    }

    public void setRuntimeVersion(int runtimeVersion) {
        this.runtimeVersion = runtimeVersion;
    }
}
