/*
 * Serves single style properties of a banner under "service.internal.ad.banner.css", addressed by
 * the style instance's id. __set actions parse one number, convert it with the banner's toPx,
 * write it into a copy of the stored Style and hand it to setStyle. __get actions read one field,
 * including the ad-reported real sizes, and return it through toDp. The Style object is shared
 * with the banner feature's __setStyle and __onresize, so all three edit and read the same box.
 */
package com.xiaomi.minigame.gamefeaturelib.ad;

import android.util.Log;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackHybridFeature;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation
public class BannerAdStyleFeature extends CallbackHybridFeature {
    @Override
    public final String getName() {
        return "service.internal.ad.banner.css";
    }

    @Override
    public final Response invokeInner(Request request) throws JSONException {
        Response response = Response.SUCCESS;
        String action = request.action;
        if (action.startsWith("__set")) {
            int instanceId = request.instanceId;
            Instance instance = (Instance) (InstanceManager.getInstance().get(instanceId));
            // A missing instance on a set is only logged and answered with SUCCESS, while a get
            // answers 203.
            if (instance == null) {
                Log.e("BannerAdStyleFeature", "setStyle: instance is null!");
                return response;
            }

            JSONObject json = request.getJSONParams();
            if (json != null) {
                float value = 0;
                // getString throws JSONException when "value" is absent, and that leaves this
                // method uncaught. A non-numeric value is logged and answered with SUCCESS,
                // leaving the style unchanged.
                String values = json.getString("value");
                try {
                    value = Float.parseFloat(values);
                } catch (NumberFormatException e) {
                    Log.e("BannerAdStyleFeature", "setStyle: has error params:" + values);
                    return response;
                }
                if (DebugUtils.isDebug()) {
                    LogUtils.d("BannerAdStyleFeature", "before getRealPxByWithIfNeeded setStyle: action:" + request.action + " value:" + value);
                }

                // JSON auto scale value, need trans scale
                value = instance.bannerInstance.toPx(value);
                if (DebugUtils.isDebug()) {
                    LogUtils.d("BannerAdStyleFeature", "setStyle: action:" + request.action + " value:" + value);
                }

                AdFeature.Style newStyle = new AdFeature.Style(instance.style);
                // Any other __set action leaves the copy identical to the stored style, so
                // setStyle does nothing.
                switch (request.action) {
                    case "__setHeight":
                        newStyle.height = value;
                        break;
                    case "__setLeft":
                        newStyle.left = value;
                        break;
                    case "__setTop":
                        newStyle.top = value;
                        break;
                    case "__setWidth":
                        newStyle.width = value;
                        break;
                }
                instance.setStyle(newStyle);
            }
        } else if (action.startsWith("__get")) {
            int instanceId = request.instanceId;
            Instance instance = (Instance) (InstanceManager.getInstance().get(instanceId));
            if (instance == null) {
                return new Response(203, "no such instance");
            }
            float value = 0;
            // Any other __get action returns toDp(0).
            switch (request.action) {
                case "__getHeight":
                    value = instance.style.height;
                    break;
                case "__getLeft":
                    value = instance.style.left;
                    break;
                case "__getRealHeight":
                    value = instance.style.realHeight;
                    break;
                case "__getRealWidth":
                    value = instance.style.realWidth;
                    break;
                case "__getTop":
                    value = instance.style.top;
                    break;
                case "__getWidth":
                    value = instance.style.width;
                    break;
            }
            // pass px and dp both, need trans scale
            return new Response(Float.valueOf(instance.bannerInstance.toDp(value)));
        }
        return response;
    }

    public static class Instance implements InstanceManager.IInstance {
        /**
         * Handle from InstanceManager.addInstance, returned by the banner's __getStyle action and
         * in every resize callback.
         */
        public JavaSerializeObject serializeObject;
        public AdFeature.Style style;
        public BannerAdFeature.Instance bannerInstance;

        @Override
        public final String getFeatureName() {
            return "service.internal.ad.banner.css";
        }

        /**
         * Only left, top, width and height are compared. A copy that differs only in realWidth or
         * realHeight is therefore dropped. When the box changed, the new style is stored even if
         * the ad is null, and bounds are pushed only to an existing ad. The stored style must be
         * non-null; AdFeature sets it before the first call.
         */
        public final void setStyle(AdFeature.Style newStyle) {
            if (newStyle.left != style.left ||
                    newStyle.top != style.top ||
                    newStyle.width != style.width ||
                    newStyle.height != style.height) {
                style = newStyle;
                AdInterface ad = bannerInstance.ad;
                if (ad != null) {
                    ad.updateBounds(style.left, style.top, style.width, style.height);
                }
            }
        }

        @Override
        public final void release() {
            // Empty
        }
    }
}
