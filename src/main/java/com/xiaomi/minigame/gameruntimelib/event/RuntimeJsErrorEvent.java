/*
 * Event carrying a JavaScript error message; the runtime handle's subscriber only logs it.
 */
package com.xiaomi.minigame.gameruntimelib.event;

/**
 * js错误信息封装
 */
public class RuntimeJsErrorEvent {
    public String errorMsg;
}
