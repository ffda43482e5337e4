package com.xiaomi.minigame.gamefeaturelib.platform.recommend.model;

/**
 * A reply of the recommend API: {code, msg, data}; code 200 is success.
 */
public class RecommendBaseModel {
    private int code;
    private String msg;
    private RecommendInfoModel data;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public RecommendInfoModel getData() {
        return data;
    }
}
