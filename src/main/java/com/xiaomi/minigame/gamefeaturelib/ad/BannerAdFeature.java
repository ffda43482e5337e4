/*
 * Handles per-instance requests for banner ads under "service.internal.ad.banner". Each request
 * first looks up its banner instance by request.instanceId. __setStyle edits several box fields at
 * once, __getStyle returns the style handle, and __onresize mirrors the ad's reported size into
 * the shared style. Every other action goes to BaseAdFeature. The instance creates the banner ad
 * object, and AdFeature links it to its style instance after construction.
 */
package com.xiaomi.minigame.gamefeaturelib.ad;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamead.bannerad.MimoBannerAd;
import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamefeaturelib.ad.base.BaseAdFeature;
import com.xiaomi.minigame.gamefeaturelib.ad.base.BaseAdInstance;

import org.json.JSONObject;

@FeatureExtensionAnnotation
public class BannerAdFeature extends BaseAdFeature {
    @Override
    public final String getName() {
        return "service.internal.ad.banner";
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
            case "__setStyle":
                try {
                    JSONObject jsonPrams = request.getJSONParams().optJSONObject("value");
                    if (jsonPrams == null) {
                        return new Response(202, "value is null");
                    }
                    // Values at or below -1 count as absent. The field then keeps its current value,
                    // since the style starts as a copy of the stored one.
                    double left = jsonPrams.optDouble("left", -1);
                    double top = jsonPrams.optDouble("top", -1);
                    double width = jsonPrams.optDouble("width", -1);
                    double height = jsonPrams.optDouble("height", -1);
                    AdFeature.Style style = new AdFeature.Style(instance.styleFeature.style);
                    if (left > -1) {
                        style.left = instance.toPx((float) left);
                    }
                    if (top > -1) {
                        style.top = instance.toPx((float) top);
                    }
                    if (width > -1) {
                        style.width = instance.toPx((float) width);
                    }
                    if (height > -1) {
                        style.height = instance.toPx((float) height);
                    }
                    // Nothing reaches the ad unless at least one of the four box fields changed.
                    instance.styleFeature.setStyle(style);
                    return response;
                } catch (Exception e) {
                    // Any exception in this branch, such as a missing style link, is answered with
                    // code 200 and its message.
                    return new Response(200, e.getMessage());
                }

            case "__getStyle":
                int instanceIdd = request.instanceId;
                // Looks up the same id already resolved above, so this finds the same instance.
                Instance instancee = (Instance) (InstanceManager.getInstance().get(instanceIdd));
                if (instancee == null) {
                    return new Response(203, "no such instance");
                }
                return new Response(instancee.styleFeature.serializeObject.serialize());

            case "__onresize":
                // Sizes reported by the ad are stored as given, without toPx, and as the real size
                // the __getReal actions read. Every resize answers through this request's callback.
                instance.ad.setOnAdResizeListener((width, height) -> {
                    if (DebugUtils.isDebug()) {
                        LogUtils.d("BannerAdFeature", "onResize before:width=" + width + " height=" + height);
                    }
                    AdFeature.Style newstyle = new AdFeature.Style(instance.styleFeature.style);
                    newstyle.width = width;
                    newstyle.height = height;
                    if (DebugUtils.isDebug()) {
                        LogUtils.d("BannerAdFeature", "onResize after:width=" + newstyle.width + " height=" + newstyle.height);
                    }
                    instance.styleFeature.setStyle(newstyle);
                    // The shown size is kept as the real size whether or not the bounds changed.
                    instance.styleFeature.style.realWidth = width;
                    instance.styleFeature.style.realHeight = height;
                    request.callback.callback(new Response(instance.styleFeature.serializeObject.serialize()));
                });
                // The request returns SUCCESS at once, and resize results arrive later through the
                // callback.
                break;

            default:
                return super.invokeInner(request);
        }

        return response;
    }

    /**
     * styleFeature is not set by the constructor. AdFeature's createBannerAd sets it, and the
     * style actions here assume it is present.
     */
    public static class Instance extends BaseAdInstance {
        public BannerAdStyleFeature.Instance styleFeature;

        public Instance(String upid, int type) {
            super(upid, type);
        }

        @Override
        public final String getFeatureName() {
            return "service.internal.ad.banner";
        }

        @Override
        public final void release() {
            // Empty
        }

        @Override
        public final AdInterface createAdInterface() {
            // Each call creates a new banner ad object.
            return new MimoBannerAd();
        }
    }
}
