/*
 * Holds an integer real-name flag and the landUrl string, with isRealNamed turning the flag into a
 * boolean.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.data.model;

public class RealNameModel {
    // 是否实名，1是
    private int isRealName;
    private String landUrl;

    public static final int REAL_NAMED = 1;

    public int getIsRealName() {
        return isRealName;
    }

    public String getLandUrl() {
        return landUrl;
    }

    /**
     * Compares with the literal 1, the same value as REAL_NAMED; any other value, including the
     * default 0, gives false.
     */
    public boolean isRealNamed() {
        return isRealName == 1;
    }

    public void setIsRealName(int isRealName) {
        this.isRealName = isRealName;
    }

    public void setLandUrl(String landUrl) {
        this.landUrl = landUrl;
    }

    @Override
    public String toString() {
        return "RealNameModel{" +
                "isRealName=" + isRealName +
                ", landUrl='" + landUrl + '\'' +
                '}';
    }
}
