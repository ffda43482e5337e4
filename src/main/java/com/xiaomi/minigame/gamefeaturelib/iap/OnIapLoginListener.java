package com.xiaomi.minigame.gamefeaturelib.iap;

/**
 * Declares no methods, so implementing it requires no overrides.
 */
public interface OnIapLoginListener {
}
