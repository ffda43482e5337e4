package com.xiaomi.minigame.gamefeaturelib.platform.guide.manager;

import com.xiaomi.minigame.gamefeaturelib.platform.guide.model.GameInfo;

/**
 * Gets the game info for a guide, on the main thread; null when none could be had.
 */
public interface GuideInfoCallback {
    void onGameInfo(GameInfo gameInfo);
}
