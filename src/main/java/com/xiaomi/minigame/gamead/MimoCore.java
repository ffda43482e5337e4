package com.xiaomi.minigame.gamead;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * Starts the ad SDK once per process, before the first ad is requested.
 */
public class MimoCore {
    private static final String TAG = "MimoCore";
    private static volatile boolean initialized;

    public static void init() {
        synchronized (MimoCore.class) {
            if (initialized) {
                return;
            }
            MimoSdk.init(ApplicationGame.getInstance().getApplication());
            initialized = true;
        }
        LogUtils.i(TAG, "ad sdk initialized");
    }
}
