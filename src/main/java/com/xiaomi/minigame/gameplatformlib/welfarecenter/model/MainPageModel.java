/*
 * Wraps the main-page data, here only the VIP info, so it can be built from a JSON reply and
 * passed between Android components as a Parcelable. Parceling writes and reads just the nested
 * VipInfoModel through its own CREATOR, and a null vipInfo survives the round trip as null.
 */
package com.xiaomi.minigame.gameplatformlib.welfarecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 主页面汇总数据模型
 */
public class MainPageModel implements Parcelable {
    
    /**
     * VIP信息
     */
    private VipInfoModel vipInfo;

    public MainPageModel(Parcel in) {
        // VipInfoModel's class loader is passed so the nested object's CREATOR can be found when
        // this parcel is read.
        this.vipInfo = in.readParcelable(VipInfoModel.class.getClassLoader());
    }

    public static final Creator<MainPageModel> CREATOR = new Creator<MainPageModel>() {
        @Override
        public MainPageModel createFromParcel(Parcel in) {
            return new MainPageModel(in);
        }

        @Override
        public MainPageModel[] newArray(int size) {
            return new MainPageModel[size];
        }
    };

    public VipInfoModel getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfoModel vipInfo) {
        this.vipInfo = vipInfo;
    }

    @Override
    public String toString() {
        return "MainPageModel{" +
                "vipInfo=" + vipInfo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This must stay the only value written, matching the single read in the Parcel
        // constructor.
        dest.writeParcelable(this.vipInfo, flags);
    }

}
