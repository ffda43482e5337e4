package com.xiaomi.minigame.gamead.bean;

/**
 * Result of a mute request: whether it took effect, and why not.
 */
public class AdMuteResult {
    private final boolean success;
    private final String message;

    public AdMuteResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
