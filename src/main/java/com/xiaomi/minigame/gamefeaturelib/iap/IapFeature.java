package com.xiaomi.minigame.gamefeaturelib.iap;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebridgelib.bridge.FeatureExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapPayResponse;

import org.json.JSONException;

/**
 * The game's purchase: pay (the order as JSON, passed on as it is) goes to the game-center pay
 * service through IapCore.pay2; the callback gets SUCCESS when paid, else the service's code and
 * message.
 */
@FeatureExtensionAnnotation
public class IapFeature extends FeatureExtension {

    @Override
    public String getName() {
        return "service.internal.iap";
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        if ("pay".equals(request.action)) {
            String order = request.rawParams;
            if (order == null || order.isEmpty()) {
                request.callback.callback(new Response(202, "order is required"));
                return Response.SUCCESS;
            }
            IapCore.pay2(order, new OnIapPayListener() {
                @Override
                public void onPaySuccess(IapPayResponse response) {
                    request.callback.callback(Response.SUCCESS);
                }

                @Override
                public void onPayFailure(IapPayResponse response) {
                    request.callback.callback(new Response(response.getCode(), response.getMsg()));
                }
            });
        }
        return Response.SUCCESS;
    }
}
