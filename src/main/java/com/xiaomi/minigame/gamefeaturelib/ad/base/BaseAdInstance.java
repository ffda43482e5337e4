/*
 * Owns one ad and its RequestInfo and registers itself with InstanceManager. Subclasses supply the
 * ad through createAdInterface and may adjust the request in configureBuilder. The
 * package-and-type constructor builds the request with width and height of -1 and calls init,
 * which creates the ad, starts loading, registers, and reads screen density and manifest app info.
 * toDp and toPx convert only when the app's API version is below 200 and need init to have run.
 */
package com.xiaomi.minigame.gamefeaturelib.ad.base;

import com.xiaomi.minigame.gamead.AdController;
import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;

/**
 * 基础广告类
 */
public abstract class BaseAdInstance implements InstanceManager.IInstance {

    public AdInterface ad;
    public RequestInfo requestInfo;
    public float density;
    public ManifestAppInfo appInfo;
    public AdController.Factory factory;
    public JavaSerializeObject serializer;

    public abstract AdInterface createAdInterface();

    public BaseAdInstance() {
    }

    public BaseAdInstance(String pkg, int adType) {
        Float defaultSize = -1.0F;
        RequestInfo requestInfo = createRequestInfo(pkg, adType, defaultSize, defaultSize);
        init(requestInfo);
    }

    public void configureBuilder(RequestInfo.Builder builder) {

    }

    public RequestInfo createRequestInfo(String pkg, int adType, Float width, Float height) {
        RequestInfo.Builder builder = RequestInfo.createRequestBuild(pkg, adType, width, height);
        // Hook that lets subclasses add settings before the request is built.
        configureBuilder(builder);
        return builder.build();
    }

    /**
     * For example, with density 2.75, 100 px gives round(36.36) = 36; at API version 200 or above
     * the value is returned unchanged.
     */
    public final float toDp(float px) {
        if (appInfo.getApiVersion() >= 200)
            return px;
        return Math.round(px / density);
    }

    /**
     * For example, 36 dp at density 2.75 gives 99.0 px; this is not rounded.
     */
    public final float toPx(float dp) {
        if (appInfo.getApiVersion() >= 200)
            return dp;
        return dp * density;
    }

    public final void init(RequestInfo requestInfo) {
        // The shared factory is created lazily on the first init and reused by later instances.
        if (AdController.factory == null) {
            AdController.factory = new AdController.Factory(0);
        }
        this.factory = AdController.factory;
        this.requestInfo = requestInfo;
        // requestInfo and factory are set before this so createAdInterface can use them. density
        // and appInfo are set only afterwards, so neither creation nor load can use toDp or toPx.
        this.ad = createAdInterface();
        this.ad.load(GameResourceManager.getInstance().getActivity(), requestInfo);
        this.serializer = InstanceManager.getInstance().register(this);
        this.density = ApplicationGame.getInstance().getApplication().getBaseContext().getResources().getDisplayMetrics().density;
        this.appInfo = AppInfoCacheManager.getInstance()
                .get(requestInfo.getPackageName())
                .getAppInfo();
    }

    @Override
    public void release() {
        // ad is null when init never ran, as with the no-argument constructor.
        if (ad != null) {
            ad.destroy();
        }
    }

}
