/*
 * Holds one user's VIP state: experience, current level, the minimum experience for that level,
 * the maximum level, a nickname badge image and its type, and a status tag. It also holds a
 * keep-level task URL and the text placed before and after a label. It arrives nested in
 * MainPageModel, can be changed through setters, and is passed between components as a Parcelable.
 * isKeepLevel reads the status tag, and toString prints all ten fields for logging. Parcelling
 * writes seven values in a fixed order: exp, level, levelMinExp, nickIcon, levelType, maxLevel,
 * tagType. The Parcel constructor reads them back in that same order.
 */
package com.xiaomi.minigame.gameplatformlib.welfarecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * VIP信息模型
 */
public class VipInfoModel implements Parcelable {
    /**
     * VIP经验值
     */
    private int exp;

    /**
     * VIP等级
     */
    private int level;

    /**
     * 等级对应最小经验值
     */
    private int levelMinExp;

    /**
     * 等级昵称等级底图
     */
    private String nickIcon;

    /**
     * 昵称等级类型
     */
    private int levelType;

    /**
     * 最大等级
     */
    private int maxLevel;

    /**
     * 状态标识 2:保级
     */
    private int tagType;

    /**
     * 保级任务URL
     */
    private String keepLevelUrl;


    /**
     * 文案前缀
     */
    private String textPrefix;

    /**
     * 文案后缀
     */
    private String textSuffix;

    /**
     * Reads in exactly the order writeToParcel writes (int, int, int, string, int, int, int).
     * Swapping any two ints would not fail; it would silently mix up their values.
     */
    public VipInfoModel(Parcel in) {
        exp = in.readInt();
        level = in.readInt();
        levelMinExp = in.readInt();
        nickIcon = in.readString();
        levelType = in.readInt();
        maxLevel = in.readInt();
        tagType = in.readInt();
    }

    public int getExp() {
        return exp;
    }

    public String getKeepLevelUrl() {
        return keepLevelUrl;
    }

    public int getLevel() {
        return level;
    }

    public int getLevelMinExp() {
        return levelMinExp;
    }

    public int getLevelType() {
        return levelType;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public String getNickIcon() {
        return nickIcon;
    }

    public int getTagType() {
        return tagType;
    }

    public String getTextPrefix() {
        return textPrefix;
    }

    public String getTextSuffix() {
        return textSuffix;
    }

    /**
     * Only a tagType of 2 means keep-level, so tagType 2 returns true, while 0, 1 or any other
     * value returns false.
     */
    public boolean isKeepLevel() {
        return tagType == 2;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setKeepLevelUrl(String keepLevelUrl) {
        this.keepLevelUrl = keepLevelUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelMinExp(int levelMinExp) {
        this.levelMinExp = levelMinExp;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setNickIcon(String nickIcon) {
        this.nickIcon = nickIcon;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public void setTextPrefix(String textPrefix) {
        this.textPrefix = textPrefix;
    }

    public void setTextSuffix(String textSuffix) {
        this.textSuffix = textSuffix;
    }
    @Override
    public String toString() {
        return "VipInfoModel{" +
                "exp=" + exp +
                ", level=" + level +
                ", levelMinExp=" + levelMinExp +
                ", nickIcon='" + nickIcon + '\'' +
                ", levelType=" + levelType +
                ", maxLevel=" + maxLevel +
                ", tagType=" + tagType +
                ", keepLevelUrl=" + keepLevelUrl +
                ", textPrefix='" + textPrefix + '\'' +
                ", textSuffix='" + textSuffix + '\'' +
                '}';
    }

    /**
     * Android finds this static CREATOR by name when a parcel containing a VipInfoModel is read,
     * including the nested read in MainPageModel.
     */
    public static final Creator<VipInfoModel> CREATOR = new Creator<VipInfoModel>() {
        @Override
        public VipInfoModel createFromParcel(Parcel in) {
            return new VipInfoModel(in);
        }

        @Override
        public VipInfoModel[] newArray(int size) {
            return new VipInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // Any change to this sequence must be matched in the Parcel constructor, or values read
        // back land in the wrong fields.
        parcel.writeInt(exp);
        parcel.writeInt(level);
        parcel.writeInt(levelMinExp);
        parcel.writeString(nickIcon);
        parcel.writeInt(levelType);
        parcel.writeInt(maxLevel);
        parcel.writeInt(tagType);
    }
}
