/*
 * Declares the callback that reports a game view event, with the view being shown and optional
 * extras.
 */
package com.xiaomi.minigame.gameruntimelib.callback;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
* 描述: 用于通知对外部显示view状态的变化
**/
public interface GameViewStatusListener {

    void onGameViewStatusChanged(int event, @Nullable View showedGameView, @Nullable Bundle extras);
}
