package com.xiaomi.minigame.platformcorelib;

import android.app.Application;

/**
 * The Application the manifest names: every process of the app starts the platform here.
 */
public class QuickGameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        QuickGamePlatform.getInstance().init(this);
    }
}
