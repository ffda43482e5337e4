/*
 * Pairs a download-install state with the AppMeteInfo it concerns, so both can travel in one
 * Parcel. The state crosses the Parcel as its int value and is rebuilt by
 * DownloadInstallState.parse, while the meta info is nested as a Parcelable.
 */
package com.xiaomi.minigame.gamedownloadlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.DownloadInstallState;

public class DownloadInstallResult implements Parcelable {
    private DownloadInstallState state;
    private AppMeteInfo appMeteInfo;

    public DownloadInstallResult(DownloadInstallState state, AppMeteInfo appMeteInfo) {
        this.state = state;
        this.appMeteInfo = appMeteInfo;
    }

    /**
     * Reads the meta info first and then the state int, the same order writeToParcel uses.
     */
    public DownloadInstallResult(Parcel in) {
        appMeteInfo = in.readParcelable(AppMeteInfo.class.getClassLoader());
        state = DownloadInstallState.parse(in.readInt());
    }

    public AppMeteInfo getAppMeteInfo() {
        return appMeteInfo;
    }

    public DownloadInstallState getState() {
        return state;
    }

    public void setAppMeteInfo(AppMeteInfo appMeteInfo) {
        this.appMeteInfo = appMeteInfo;
    }

    public void setState(DownloadInstallState state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appMeteInfo, flags);
        // A null state is sent as 0, and the reader passes that 0 to DownloadInstallState.parse
        // like any other value.
        dest.writeInt(state == null ? 0 : state.getValue());
    }

    public static final Creator<DownloadInstallResult> CREATOR = new Creator<DownloadInstallResult>() {
        public DownloadInstallResult createFromParcel(Parcel source) {
            return new DownloadInstallResult(source);
        }

        public DownloadInstallResult[] newArray(int size) {
            return new DownloadInstallResult[size];
        }
    };
}
