/*
 * Immutable pair of a payment result code and message that can be sent through an Android Parcel.
 * The parcel constructor reads the int and the string back in the same order writeToParcel writes
 * them.
 */
package com.xiaomi.minigame.gamefeaturelib.iap.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class IapPayResponse implements Parcelable {

    private final int code;
    private final String msg;

    public static final Creator<IapPayResponse> CREATOR = new Creator<IapPayResponse>() {
        @Override
        public IapPayResponse createFromParcel(Parcel parcel) {
            return new IapPayResponse(parcel);
        }

        @Override
        public IapPayResponse[] newArray(int i) {
            return new IapPayResponse[i];
        }
    };

    public IapPayResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public IapPayResponse(Parcel parcel) {
        this.code = parcel.readInt();
        this.msg = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeInt(this.code);
        parcel.writeString(this.msg);
    }
}
