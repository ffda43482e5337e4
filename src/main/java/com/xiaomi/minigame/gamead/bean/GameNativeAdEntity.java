/*
 * GameNativeAdEntity holds everything needed to show one native ad. That covers text, icon and
 * image URLs, the button label, type codes, the privacy flag and price, plus a nested
 * NativeAdAppInfoEntity and a list of GameNativeAdAsset materials. The class has no parser; the
 * string constants only name keys for code that reads or writes ad JSON. Every value arrives
 * through a setter and starts as null, 0 or false. toString walks the nested objects, so one log
 * line shows the whole ad.
 */
package com.xiaomi.minigame.gamead.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class GameNativeAdEntity implements Serializable {
    /**
     * Key names for the ad fields below. There is no key constant for price.
     */
    public static final String AD_ID = "adId";
    public static final String CLICK_BTN_TEXT = "clickBtnTxt";
    public static final String CREATIVE_TYPE = "creativeType";
    public static final String DESC = "desc";
    public static final String HEIGHT = "height";
    public static final String ICON = "icon";
    public static final String IMG_URL_LIST = "imgUrlList";
    public static final String INTERACTION_TYPE = "interactionType";
    public static final String LOGO_URL = "logoUrl";
    public static final String APP_INFO = "appInfo";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String WIDTH = "width";
    public static final String ORIENTATION = "orientation";
    public static final String HAS_PRIVACY = "hasPrivacy";
    public static final String AD_LIST = "adList";
    public static final String ASSET_LIST = "assetList";


    private String adId; //广告ID
    /**
     * Boxed Long, so an ad with no price set returns null from getPrice, and unboxing it into a
     * long would throw NullPointerException.
     */
    private Long price; //广告价格
    private String title; //广告标题
    private String desc; //广告描述
    private String icon; //广告图标地址
    private List<String> imgUrlList; //广告图片List
    private String logoUrl; //广告logo
    private String clickBtnTxt; //广告按钮文案
    private int creativeType; //广告创意类型
    private int interactionType; //广告交互类型
    /**
     * Defaults to false when never set.
     */
    private boolean hasPrivacy; //广告是否有隐私信息条目
    private NativeAdAppInfoEntity appInfo; //广告APP信息
    /**
     * Material list held by reference: the setter stores the caller's list and the getter returns
     * that same list, so changes made through either side show in the entity.
     */
    private List<GameNativeAdAsset> mAssets; //广告素材

    public String getAdId() {
        return adId;
    }

    public NativeAdAppInfoEntity getAppInfo() {
        return appInfo;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until setAssets is called.
     */
    public List<GameNativeAdAsset> getAssets() {
        return mAssets;
    }

    public String getClickBtnTxt() {
        return clickBtnTxt;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public Long getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Getter for the hasPrivacy field, named with an is prefix as is usual for booleans.
     */
    public boolean isHasPrivacy() {
        return hasPrivacy;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAppInfo(NativeAdAppInfoEntity appInfo) {
        this.appInfo = appInfo;
    }

    public void setAssets(List<GameNativeAdAsset> mAssets) {
        this.mAssets = mAssets;
    }

    public void setClickBtnTxt(String clickBtnTxt) {
        this.clickBtnTxt = clickBtnTxt;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHasPrivacy(boolean hasPrivacy) {
        this.hasPrivacy = hasPrivacy;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    @Override
    public String toString() {
        // Built from the getters, so it calls toString on appInfo and each asset and prints null
        // for any part not yet set. The price is wrapped in quotes even though it is a number.
        return "GameNativeAdEntity{" +
                "adId='" + getAdId() + '\'' +
                ", price='" + getPrice() + '\'' +
                ", title='" + getTitle() + '\'' +
                ", desc='" + getDesc() + '\'' +
                ", icon='" + getIcon() + '\'' +
                ", imgUrlList=" + getImgUrlList() +
                ", logoUrl='" + getLogoUrl() + '\'' +
                ", clickBtnTxt='" + getClickBtnTxt() + '\'' +
                ", creativeType=" + getCreativeType() +
                ", interactionType=" + getInteractionType() +
                ", hasPrivacy=" + isHasPrivacy() +
                ", appInfo=" + getAppInfo() +
                ", assets=" + mAssets +
                '}';
    }
}
