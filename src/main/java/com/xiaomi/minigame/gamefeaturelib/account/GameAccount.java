/*
 * Bundles an IapLoginResponse and a UserInfo into one Parcelable account snapshot, with a success
 * flag derived by the two-argument constructor. The setters do not recompute the flag. After
 * setIapLoginResponse or setUserInfo it keeps its old value unless setSuccess is called.
 */
package com.xiaomi.minigame.gamefeaturelib.account;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapLoginResponse;

public class GameAccount implements Parcelable {

    private IapLoginResponse mIapLoginResponse;
    private UserInfo mUserInfo;
    private boolean mSuccess;

    public GameAccount(IapLoginResponse iapLoginResponse, UserInfo userInfo) {
        // All four conditions must hold: for example, a successful login with null user info, or
        // user info whose code is 1, gives false.
        mSuccess = iapLoginResponse != null && iapLoginResponse.isSuccess() && userInfo != null
                && userInfo.isSuccessful();
        mIapLoginResponse = iapLoginResponse;
        mUserInfo = userInfo;
    }

    /**
     * Leaves both parts null and success false.
     */
    public GameAccount() {}

    /**
     * Reads in the same order writeToParcel writes: the login response first, then the user info,
     * then the success flag.
     * Changing one side alone breaks unparcelling.
     */
    public GameAccount(Parcel in) {
        mIapLoginResponse = in.readParcelable(IapLoginResponse.class.getClassLoader());
        mUserInfo = in.readParcelable(UserInfo.class.getClassLoader());
        mSuccess = in.readByte() != 0;
    }

    /**
     * Used when a GameAccount is read back from a Parcel, delegating to the Parcel constructor.
     */
    public static final Creator<GameAccount> CREATOR = new Creator<GameAccount>() {
        @Override
        public GameAccount createFromParcel(Parcel in) {
            return new GameAccount(in);
        }

        @Override
        public GameAccount[] newArray(int size) {
            return new GameAccount[size];
        }
    };

    public IapLoginResponse getIapLoginResponse() {
        return mIapLoginResponse;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setIapLoginResponse(IapLoginResponse iapLoginResponse) {
        mIapLoginResponse = iapLoginResponse;
    }

    public void setSuccess(boolean mSuccess) {
        this.mSuccess = mSuccess;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // writeParcelable records each nested object's class name, which is why the reader passes
        // each class's loader.
        dest.writeParcelable(mIapLoginResponse, flags);
        dest.writeParcelable(mUserInfo, flags);
        dest.writeByte((byte) (mSuccess ? 1 : 0));
    }
}
