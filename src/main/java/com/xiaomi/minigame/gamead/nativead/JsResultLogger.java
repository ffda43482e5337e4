/*
 * Logs the completion of a script evaluation by type, in debug builds only, and ignores the
 * returned value. Type 3, passed by updateDownloadProgress, and any other unmatched type take the
 * default download-progress message.
 */
package com.xiaomi.minigame.gamead.nativead;

import android.webkit.ValueCallback;

import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * callback for js execute, for logging purpose only.
 */
public final class JsResultLogger implements ValueCallback<String> {

    private static final String TAG = "GameNativeAdView";

    static final int TYPE_DRAW = 0;
    static final int TYPE_RESUME_PLAYER = 1;
    static final int TYPE_PAUSE_PLAYER = 2;

    public final int type;

    public JsResultLogger(int type) {
        this.type = type;
    }

    @Override
    public void onReceiveValue(String value) {
        switch (type) {
            case TYPE_DRAW:
                if (DebugUtils.isDebug()) {
                    LogUtils.d(TAG, "try draw ad success");
                }
                break;
            case TYPE_RESUME_PLAYER:
                if (DebugUtils.isDebug()) {
                    LogUtils.d(TAG, "resume player success");
                }
                break;
            case TYPE_PAUSE_PLAYER:
                if (DebugUtils.isDebug()) {
                    LogUtils.d(TAG, "pause player success");
                }
                break;
            default:
                if (DebugUtils.isDebug()) {
                    LogUtils.d(TAG, "update download progress success.");
                }
                break;
        }
    }

}
