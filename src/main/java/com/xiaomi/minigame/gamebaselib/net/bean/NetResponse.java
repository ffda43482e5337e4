/*
 * Holds a server reply that Gson fills through its private fields. The factory methods build
 * replies locally, such as the error that NetworkUtils.executeRequest returns for a non-2xx
 * status.
 */
package com.xiaomi.minigame.gamebaselib.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A server reply {"code", "msg" (or "message"), "data"}. Code 200 is success; subclasses may accept more.
 */
public class NetResponse<T> {
    public static final int CODE_SUCCESS = 200;

    /**
     * Stays 0 when the JSON has no code, so such a reply is not a success.
     */
    private int code;
    /**
     * Gson reads either key but writes msg.
     */
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;
    private T data;

    /**
     * data stays null, so callers must check isSuccess before getData.
     */
    public static <T> NetResponse<T> createError(int code, String msg) {
        NetResponse<T> response = new NetResponse<>();
        response.code = code;
        response.msg = msg;
        return response;
    }

    public static <T> NetResponse<T> createSuccess(T data) {
        NetResponse<T> response = new NetResponse<>();
        response.code = CODE_SUCCESS;
        response.data = data;
        return response;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "NetResponse{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
