package com.xiaomi.minigame.platformcorelib;

import android.app.Application;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * The Application the manifest names: every process of the app starts the platform here.
 */
public class QuickGameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        QuickGamePlatform.getInstance().init(this);
        // The log SDK starts with the process, as a game launch starts it (nothing before consent), so that a log
        // request to a process that launched no game is taken.
        LogUtils.init(this);
    }
}
