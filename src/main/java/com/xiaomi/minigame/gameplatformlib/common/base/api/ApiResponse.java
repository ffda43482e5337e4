package com.xiaomi.minigame.gameplatformlib.common.base.api;

/**
 * The platform servers' reply {code, msg, data}; code 0 or 200 is success. The same shape as the
 * personal center's response, which it extends.
 */
public class ApiResponse<T> extends com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.ApiResponse<T> {
}
