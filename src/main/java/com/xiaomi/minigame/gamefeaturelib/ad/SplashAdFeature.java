/*
 * Serves splash ad requests through the base ad feature. Close events reply with plain success
 * through a mode-3 AdEventCallback. The inner Instance creates the splash ad and adds
 * splash-specific fields to its ad request through configureBuilder.
 */
package com.xiaomi.minigame.gamefeaturelib.ad;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamead.splashad.MimoSplashAd;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamefeaturelib.ad.base.BaseAdFeature;
import com.xiaomi.minigame.gamefeaturelib.ad.base.BaseAdInstance;

@FeatureExtensionAnnotation
public class SplashAdFeature extends BaseAdFeature {

    @Override
    public final String getName() {
        return "service.internal.ad.splash";
    }

    @Override
    public final void bindClose(Request request, BaseAdInstance instance) {
        // Mode 3 makes onClose send Response.SUCCESS without the isEnded flag.
        instance.ad.setOnAdCloseListener(new AdEventCallback(request, 3));
    }

    public static class Instance extends BaseAdInstance {
        @Override
        public final String getFeatureName() {
            return "service.internal.ad.splash";
        }

        public Instance(String appId, int providerId) {
            super(appId, providerId);
        }

        @Override
        public final void release() {
        }

        @Override
        public final AdInterface createAdInterface() {
            return new MimoSplashAd();
        }

        @Override
        public final void configureBuilder(RequestInfo.Builder builder) {
            // Splash-specific request fields are added to the builder the base instance passes in,
            // instead of a builder being made here.
            RequestInfo.appendSplashAdRequestInfo(builder);
        }
    }
}
