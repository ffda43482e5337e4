package com.xiaomi.minigame.gamefeaturelib.platform.guide.manager;

/**
 * Answers a game-info request that failed: the callback gets no info.
 */
public final class GuideFallbackTask implements Runnable {
    public final GuideInfoCallback callback;

    public GuideFallbackTask(GuideInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onGameInfo(null);
    }
}
