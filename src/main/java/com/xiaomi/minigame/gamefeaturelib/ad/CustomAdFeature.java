/*
 * Handles per-instance requests for template-based custom ads under "service.internal.ad.custom".
 * The instance is resolved from request.instanceId, and then mute, show, hide, resize and
 * style-handle actions are served here. Every other action goes to BaseAdFeature. __onshow shares
 * one show listener per feature object, which dispose clears. Resize events copy the ad's size
 * into the style instance that CustomAdStyleFeature also reads.
 */
package com.xiaomi.minigame.gamefeaturelib.ad;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamead.templatead.MimoGameTemplateAd;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamefeaturelib.ad.base.BaseAdFeature;
import com.xiaomi.minigame.gamefeaturelib.ad.base.BaseAdInstance;

@FeatureExtensionAnnotation
public class CustomAdFeature extends BaseAdFeature {
    /**
     * Built from the first __onshow request and reused for every later one, even from other
     * instances, until dispose clears it.
     */
    public ShowSuccessListener showTask;

    @Override
    public final String getName() {
        return "service.internal.ad.custom";
    }

    @Override
    public final Response invokeInner(Request request) {
        Response response = Response.SUCCESS;

        String action = request.action;
        int instanceId = request.instanceId;

        // An unknown instance id returns 203 before any action runs, including those passed to the
        // base class.
        Instance instance = (Instance) (InstanceManager.getInstance().get(instanceId));
        if (instance == null) {
            return new Response(203, "no such instance");
        }

        switch (action) {
            case "setMute":
                response = BaseAdFeature.setMute(request, instance);
                break;

            case "__onshow":
                // Locking the feature makes concurrent __onshow calls create at most one listener.
                synchronized (this) {
                    if (showTask == null) {
                        showTask = new ShowSuccessListener(request, 0);
                    }
                    addShowListener(showTask);
                }
                break;

            case "__onhide":
                // Hide events are answered through this request's callback.
                instance.ad.setOnAdHideListener(new AdEventCallback(request, 0));
                break;

            case "__onresize":
                // Sizes reported by the ad are stored as given, without toPx, and as the real size
                // the __getReal actions read; each resize answers through this request's callback.
                instance.ad.setOnAdResizeListener((width, height) -> {
                    if (DebugUtils.isDebug()) {
                        LogUtils.d("CustomAdFeature", "onResize before:width=" + width + " height=" + height);
                    }
                    AdFeature.Style newstyle = new AdFeature.Style(instance.styleFeature.style);
                    newstyle.width = width;
                    newstyle.height = height;
                    if (DebugUtils.isDebug()) {
                        LogUtils.d("CustomAdFeature", "onResize after:width=" + newstyle.width + " height=" + newstyle.height);
                    }
                    instance.styleFeature.setStyle(newstyle);
                    // The shown size is kept as the real size whether or not the bounds changed.
                    instance.styleFeature.style.realWidth = width;
                    instance.styleFeature.style.realHeight = height;
                    request.callback.callback(new Response(instance.styleFeature.serializeObject.serialize()));
                });
                // Returns SUCCESS now, and each later resize answers through the stored request
                // callback.
                break;

            case "__getStyle":
                int instanceIdd = request.instanceId;
                // Looks up the same id already resolved above, so this finds the same instance.
                Instance instancee = (Instance) (InstanceManager.getInstance().get(instanceIdd));
                if (instancee == null) {
                    return new Response(203, "no such instance");
                }
                return new Response(instancee.styleFeature.serializeObject.serialize());

            default:
                return super.invokeInner(request);
        }

        return response;
    }

    @Override
    public final void dispose() {
        // showTask is cleared after the base cleanup, so the next __onshow builds a listener tied
        // to its own request.
        super.dispose();
        showTask = null;
    }

    /**
     * Built with no ad id. AdFeature then calls init with request info of type 5 and the parsed dp
     * size, and links styleFeature afterwards.
     */
    public static class Instance extends BaseAdInstance {
        public CustomAdStyleFeature.Instance styleFeature;

        @Override
        public final String getFeatureName() {
            return "service.internal.ad.custom";
        }

        @Override
        public final void release() {
            // Unlike the banner instance, release destroys the ad, so ad must already exist when
            // this runs.
            ad.destroy();
        }

        @Override
        public final AdInterface createAdInterface() {
            return new MimoGameTemplateAd();
        }
    }
}
