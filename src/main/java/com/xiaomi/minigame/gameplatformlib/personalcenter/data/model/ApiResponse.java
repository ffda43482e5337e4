/*
 * Wraps a backend response and widens what counts as success: the inherited check, or a code of
 * zero.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.data.model;

import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;

/**
 * 后台网络请求结果封装类.
 */

public class ApiResponse<T> extends NetResponse<T> {

    @Override
    public boolean isSuccess() {
        // Either test passes the response, so a zero code succeeds even when the parent's own
        // check fails.
        return super.isSuccess() || getCode() == 0;
    }

    @Override
    public String toString() {
        return "ApiResponse{" +
                "code=" + getCode() +
                ", data=" + getData() +
                ", message='" + getMsg() + '\'' +
                '}';
    }
}
