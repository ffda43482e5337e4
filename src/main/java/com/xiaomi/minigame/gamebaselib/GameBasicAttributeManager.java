package com.xiaomi.minigame.gamebaselib;

import android.app.Application;

import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.IdentifierUtils;

/**
 * Basic attributes of the platform, read once on first use (ApplicationGame must be initialised):
 * the platform and hybrid versions games and servers check, the app's own version and the OAID.
 */
public class GameBasicAttributeManager {
    /**
     * The platform version games declare as minPlatformVersion (the revisit-config request sends it
     * as platformVersionCode too).
     */
    public final long platformVersion = 1314;
    /**
     * The hybrid version the welfare pages get as a cookie.
     */
    public final int hybridVersion = 13090001;
    public final int versionCode;
    public final String versionName;
    public final String oaid;

    private GameBasicAttributeManager() {
        Application application = ApplicationGame.getInstance().getApplication();
        versionCode = AppUtils.getVersionCode(application);
        versionName = AppUtils.getVersionName(application);
        oaid = IdentifierUtils.getOAID(application);
    }

    public static GameBasicAttributeManager getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static final GameBasicAttributeManager instance = new GameBasicAttributeManager();

        private SingletonHolder() {
        }
    }
}
