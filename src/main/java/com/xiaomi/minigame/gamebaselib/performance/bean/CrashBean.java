package com.xiaomi.minigame.gamebaselib.performance.bean;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * A crash as it goes into a crash report (serialized with Gson).
 */
public class CrashBean {
    public String exception;
    public String message;
    public String stackTrace;

    public CrashBean(Throwable throwable) {
        exception = throwable.getClass().getName();
        message = throwable.getMessage();
        stackTrace = LogUtils.getStackTrace(throwable);
    }
}
