/*
 * Declares the callback that reports a GameHandle instance's live status as an int.
 */
package com.xiaomi.minigame.gameruntimelib.callback;

/**
* 描述: 用来把GameHandle实例状态的变化回调给调用方
**/
public interface GameHandleStatusListener {

    void onGameHandleStatusChanged(int gameHandleLiveStatus);
}
