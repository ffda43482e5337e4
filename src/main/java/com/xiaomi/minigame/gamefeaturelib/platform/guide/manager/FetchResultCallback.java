package com.xiaomi.minigame.gamefeaturelib.platform.guide.manager;

/**
 * Told what became of a guide: code 0 shown, 1 hidden again, 200 not shown; type is the guide
 * type, msg says more.
 */
public interface FetchResultCallback {
    void sendResult(int code, String type, String msg);
}
