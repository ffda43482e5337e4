package com.xiaomi.minigame.platformcorelib.splashad;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThreadUtils;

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
            // Only the MSA type queues this extra IO work before the common teardown.
            Executors.io().execute(new com.u3d.webglhost.ui.a_2(13));
        }
        manager.dismissAd();
    }
}
