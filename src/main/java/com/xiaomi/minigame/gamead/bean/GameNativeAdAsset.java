/*
 * GameNativeAdAsset is a plain serializable holder for one native ad material: its URL, width,
 * height and orientation text. It has no parser. Fields start as 0 or null until a setter fills
 * them, and toString prints them for logging.
 */
package com.xiaomi.minigame.gamead.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class GameNativeAdAsset implements Serializable {
    private int mHeight;
    private String mOrientation;
    private String mUrl;
    private int mWidth;


    public int getHeight() {
        return mHeight;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public void setOrientation(String mOrientation) {
        this.mOrientation = mOrientation;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    @NonNull
    @Override
    public String toString() {
        // Null fields print as the text null, so an unset asset shows url='null'.
        return "GameNativeAdAsset{" +
                "url='" + mUrl + '\'' +
                ", width=" + mWidth +
                ", height=" + mHeight +
                ", orientation='" + mOrientation + '\'' +
                '}';
    }
}
