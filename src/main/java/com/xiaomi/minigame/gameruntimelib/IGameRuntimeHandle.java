/*
 * Contract for a game engine handle: view, script evaluation, messages and muting; executeScript
 * simply delegates to evaluateScript.
 */
package com.xiaomi.minigame.gameruntimelib;

import android.view.View;

import com.miui.webkit_api.ValueCallback;

public interface IGameRuntimeHandle {

    /**
     * 获取游戏引擎视图
     */
    View getGameView();

    void evaluateScript(String script, ValueCallback callback);

    default void executeScript(String script, ValueCallback callback) {
        evaluateScript(script, callback);
    }

    void sendMessage(String message);

    /**
     * 静音
     */
    void setMute(boolean mute);
}
