/*
 * Carries the service's error code and message across a binder boundary as a Parcelable.
 */
package com.xiaomi.gamecenter.sdk.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Why the game service refused a connection.
 */
public class ConnectError implements Parcelable {
    public final int errorCode;
    public final String errorMsg;

    public ConnectError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel: the int first, then the
        // string. Swapping either side would mix up the values.
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
    }

    public static final Creator<ConnectError> CREATOR = new Creator<ConnectError>() {
        @Override
        public ConnectError createFromParcel(Parcel source) {
            return new ConnectError(source.readInt(), source.readString());
        }

        @Override
        public ConnectError[] newArray(int size) {
            return new ConnectError[size];
        }
    };
}
