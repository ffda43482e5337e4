/*
 * Receives the result of a visibility script run in a webview and logs that the visibility change
 * finished, with the visible flag it was built with.
 */
package com.xiaomi.minigame.gameruntimelib;

import com.miui.webkit_api.ValueCallback;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

public final class VisibilityScriptCallback implements ValueCallback {
    public final int mode;
    public final boolean visible;

    public VisibilityScriptCallback(boolean visible, int mode) {
        this.mode = mode;
        this.visible = visible;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // The value is cast to String, so a value of any other type throws ClassCastException;
        // both switch branches log the same line whatever the mode.
        String result = (String) value;
        switch (mode) {
            case 0:
                LogUtils.i("GameRuntimeDelegate",
                        "changeVisible finished,visible:" + visible);
                break;
            default:
                LogUtils.i("GameRuntimeDelegate",
                        "changeVisible finished,visible:" + visible);
                break;
        }
    }
}
