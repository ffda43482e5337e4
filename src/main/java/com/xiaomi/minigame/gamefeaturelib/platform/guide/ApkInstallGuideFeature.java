/*
 * The action is checked and answered synchronously with SUCCESS. The guide itself is shown later
 * on the UI thread through GameGuideManager, whose events reach the game via an AdEventCallback
 * built from this feature and the request.
 */
package com.xiaomi.minigame.gamefeaturelib.platform.guide;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.FeatureExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamefeaturelib.ad.AdEventCallback;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.manager.GameGuideManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the game show the install guide of its full version: showInstallGuide {type: 1 half panel,
 * 2 floating, 3 centered}. The answers come through the callback as {code, type, msg}: 0 shown,
 * 1 hidden again, 200 not shown; 202 for a bad type.
 */
@FeatureExtensionAnnotation
public class ApkInstallGuideFeature extends FeatureExtension {
    private static final String TAG = "ApkInstallGuideFeature";

    @Override
    public String getName() {
        return "service.internal.apkinstallguide";
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        if ("showInstallGuide".equals(request.action)) {
            JSONObject params = request.getJsonParams();
            // No params or no type means 1, the half panel.
            int type = params == null ? 1 : params.optInt("type", 1);
            if (type < 1 || type > 3) {
                // A bad type is reported through the callback while the call itself still returns
                // SUCCESS, e.g. type 4 yields a 202 callback.
                request.callback.callback(new Response(202, "invalid guide type: " + type));
                return Response.SUCCESS;
            }
            Executors.ui().execute(() -> showGuide(request, type));
        }
        return Response.SUCCESS;
    }

    private void showGuide(Request request, int type) {
        // Anything thrown while showing the guide becomes a 200 callback with the exception
        // message instead of escaping on the UI thread.
        try {
            GameGuideManager.getInstance().showGuide(type, false, new AdEventCallback(this, request));
        } catch (Exception e) {
            LogUtils.e(TAG, "handleShowInstallGuide: showGuide exception", e);
            request.callback.callback(new Response(200, "unexpected error when showing guide: " + e.getMessage()));
        }
    }
}
