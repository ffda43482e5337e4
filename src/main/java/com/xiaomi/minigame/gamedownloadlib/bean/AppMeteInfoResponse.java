/*
 * Holds a batch response: an error code, a description, a Gson JsonArray of entries and an expiry
 * timestamp. It does no parsing of its own and offers only accessors and a validity check.
 */
package com.xiaomi.minigame.gamedownloadlib.bean;

import com.google.gson.JsonArray;

public class AppMeteInfoResponse {

    /**
     * errorCode=0,返回成功，并且data.size有效
     */
    private int errorCode;
    private String description;
    private JsonArray data;
    /**
     * topn接口缓存的过期时间戳
     */
    private long topnExpireMils;

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }

    public JsonArray getData() {
        return data;
    }

    public long getTopnExpireMils() {
        return topnExpireMils;
    }

    public void setTopnExpireMils(long topnExpireMils) {
        this.topnExpireMils = topnExpireMils;
    }

    public void setData(JsonArray data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * True only when errorCode is 0 and the array is non-null and non-empty, so code 0 with an
     * empty array is still invalid.
     */
    public boolean isValid() {
        return errorCode == 0 && data != null && data.size() > 0;
    }
}
