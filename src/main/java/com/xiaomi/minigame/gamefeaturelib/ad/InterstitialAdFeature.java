/*
 * Serves interstitial ad requests through the shared base ad feature. It changes two things: close
 * events reply with plain success through a mode-2 AdEventCallback, and a "setMute" action goes to
 * the base handleSetMute. Every other action falls through to the base feature.
 */
package com.xiaomi.minigame.gamefeaturelib.ad;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamead.Interstitialad.MimoInterstitialAd;
import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamefeaturelib.ad.base.BaseAdFeature;
import com.xiaomi.minigame.gamefeaturelib.ad.base.BaseAdInstance;

@FeatureExtensionAnnotation
public class InterstitialAdFeature extends BaseAdFeature {

    @Override
    public final String getName() {
        return "service.internal.ad.interstitial";
    }

    public static class Instance extends BaseAdInstance {
        @Override
        public final String getFeatureName() {
            return "service.internal.ad.interstitial";
        }

        public Instance(String explorationId, int providerId) {
            super(explorationId, providerId);
        }

        @Override
        public final void release() {
        }

        @Override
        public final AdInterface createAdInterface() {
            // Each instance gets its own interstitial ad object, and close listeners are bound on
            // it.
            return new MimoInterstitialAd();
        }
    }

    @Override
    public final void bindClose(Request request, BaseAdInstance instance) {
        // Mode 2 makes onClose reply Response.SUCCESS with no isEnded flag.
        instance.ad.setOnAdCloseListener(new AdEventCallback(request, 2));
    }

    @Override
    public final Response invokeInner(Request request) {
        String action = request.action;
        // The instance is not null-checked here; it is passed as is to handleSetMute.
        Instance instance = InstanceManager.getInstance().get(request.instanceId);

        if (action.equals("setMute")) {
            return handleSetMute(request, instance);
        }
        return super.invokeInner(request);
    }

}
