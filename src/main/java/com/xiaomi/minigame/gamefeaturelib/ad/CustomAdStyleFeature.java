/*
 * Serves single style properties of a custom ad under "service.internal.ad.custom.css", for the
 * style instance whose id the request names. __set actions parse one number, convert it with the
 * custom instance's toPx and write it into a copy of the stored Style for setStyle. __get actions
 * read one box or real-size field and return it through toDp. The Style is shared with
 * CustomAdFeature's resize listener, which writes the real sizes read here.
 */
package com.xiaomi.minigame.gamefeaturelib.ad;

import android.util.Log;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackHybridFeature;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation
public class CustomAdStyleFeature extends CallbackHybridFeature {
    @Override
    public final String getName() {
        return "service.internal.ad.custom.css";
    }

    @Override
    public final Response invokeInner(Request request) throws JSONException {
        Response response = Response.SUCCESS;

        String action = request.action;
        if (action.startsWith("__set")) {
            int instanceId = request.instanceId;
            Instance instance = (Instance) (InstanceManager.getInstance().get(instanceId));
            // A set on an unknown id is only logged and answered with SUCCESS, while a get answers
            // 203.
            if (instance == null) {
                Log.e("CustomAdStyleFeature", "setStyle: instance is null!");
                return response;
            }

            JSONObject json = request.getJSONParams();
            if (json != null) {
                float value;
                // getString throws JSONException when "value" is missing, and the caller receives
                // it. A non-numeric string is logged and answered with SUCCESS, with no change.
                String values = json.getString("value");
                try {
                    value = Float.parseFloat(values);
                } catch (NumberFormatException e) {
                    Log.e("CustomAdStyleFeature", "setStyle: has error params:" + values);
                    return response;
                }

                // JSON auto scale value, need trans scale
                value = instance.customInstance.toPx(value);

                AdFeature.Style newStyle = new AdFeature.Style(instance.style);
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
            // An unlisted __get action returns toDp(0).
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
            return new Response(Float.valueOf(instance.customInstance.toDp(value)));
        }
        return response;
    }

    public static class Instance implements InstanceManager.IInstance {
        /**
         * Handle created when AdFeature registers this style instance, and returned by the custom
         * ad's __getStyle action and its resize callbacks.
         */
        public JavaSerializeObject serializeObject;
        public AdFeature.Style style;
        public CustomAdFeature.Instance customInstance;

        @Override
        public final String getFeatureName() {
            return "service.internal.ad.custom.css";
        }

        /**
         * A change only in realWidth or realHeight is not detected, so such a copy is discarded. A
         * changed box is always stored, and the bounds go to the ad only when it exists. style
         * must be set first, which AdFeature's createCustomAd does.
         */
        public final void setStyle(AdFeature.Style newStyle) {
            if (newStyle.left != style.left ||
                    newStyle.top != style.top ||
                    newStyle.width != style.width ||
                    newStyle.height != style.height) {
                style = newStyle;
                AdInterface ad = customInstance.ad;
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
