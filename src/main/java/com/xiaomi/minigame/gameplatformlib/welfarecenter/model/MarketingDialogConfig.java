/*
 * Carries the context for opening a marketing dialog: which game (package name, name, app id), the
 * page type, the source page, the module and the channel. It is built empty and filled through
 * setters, or rebuilt from a Parcel when it is passed between Android components. Parcelling
 * relies on a fixed field order: string, int, string, string, string, long, string. The Parcel
 * constructor and writeToParcel must keep that order in step, so a field added to one side must be
 * added to the other at the same position. Unset fields keep their Java defaults, which are null
 * for strings and 0 for pageType and appId.
 */
package com.xiaomi.minigame.gameplatformlib.welfarecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class MarketingDialogConfig implements Parcelable {

    private String gamePackageName;
    private int pageType;
    private String fromPage;
    private String moduleId;
    private String gameName;
    private long appId;
    private String channelId;

    /**
     * The empty constructor lets callers create the config and fill it with setters.
     */
    public MarketingDialogConfig() {
    }

    /**
     * Reads must mirror writeToParcel exactly. If appId were read before gameName, the long would
     * consume the wrong bytes and every later field would shift.
     */
    public MarketingDialogConfig(Parcel in) {
        gamePackageName = in.readString();
        pageType = in.readInt();
        fromPage = in.readString();
        moduleId = in.readString();
        gameName = in.readString();
        appId = in.readLong();
        channelId = in.readString();
    }

    public long getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getFromPage() {
        return fromPage;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGamePackageName() {
        return gamePackageName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public int getPageType() {
        return pageType;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGamePackageName(String gamePackageName) {
        this.gamePackageName = gamePackageName;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public String toString() {
        return "MarketingDialogConfig{" +
                "gamePackageName='" + gamePackageName + '\'' +
                ", pageType=" + pageType +
                ", fromPage='" + fromPage + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", gameName='" + gameName + '\'' +
                ", appId='" + appId + '\'' +
                ", channelId='" + channelId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // Write order defines the wire layout that the Parcel constructor reads back.
        parcel.writeString(gamePackageName);
        parcel.writeInt(pageType);
        parcel.writeString(fromPage);
        parcel.writeString(moduleId);
        parcel.writeString(gameName);
        parcel.writeLong(appId);
        parcel.writeString(channelId);
    }

    /**
     * Android looks up this static CREATOR field by name when it rebuilds the object from a
     * Parcel.
     */
    public static final Creator<MarketingDialogConfig> CREATOR = new Creator<MarketingDialogConfig>() {
        @Override
        public MarketingDialogConfig createFromParcel(Parcel in) {
            return new MarketingDialogConfig(in);
        }

        @Override
        public MarketingDialogConfig[] newArray(int size) {
            return new MarketingDialogConfig[size];
        }
    };

}
