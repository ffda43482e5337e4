package com.xiaomi.minigame.platformcorelib.splashad;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

/**
 * Runs on the shared handler after the configured delay unless a load callback or dismissAd
 * removes it first.
 */
public final class SplashAdTimeoutTask implements Runnable {
    public final SplashAdManager manager;
    public final int adType;

    public SplashAdTimeoutTask(SplashAdManager manager, int i) {
        this.manager = manager;
        this.adType = i;
    }

    @Override
    public void run() {
        SplashAdManager manager = this.manager;
        if (DebugUtils.isDebug()) {
            LogUtils.i("SplashAdManager", "ad request time out");
        }
        // MSA splash request
        if (adType == 2) {
            // Only the MSA type queues this extra IO work before the common teardown: the system
            // splash ad that never loaded counts as a failed show.
            String pkgName = GameResourceManager.getInstance().packageName;
            Executors.io().execute(() -> AdFreeManager.reportAdShowResult(
                    ApplicationGame.getInstance().getApplication(), pkgName, null, false));
        }
        manager.dismissAd();
    }
}
