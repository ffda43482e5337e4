/*
 * Answers the game bridge's "system.device" feature: a getInfo request is answered through its
 * callback with the JSON object that getInfoJson builds, and other code can call getInfoJson
 * directly. Every value is read fresh on each call, so a language change shows up in the next
 * answer.
 */
package com.xiaomi.minigame.gamefeaturelib;

import android.os.Build;
import android.util.DisplayMetrics;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebridgelib.bridge.FeatureExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The device the game runs on: getInfo answers the JSON of getInfoJson (also sent with the
 * login's user-info request).
 */
@FeatureExtensionAnnotation
public class Device extends FeatureExtension {

    @Override
    public String getName() {
        return "system.device";
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        // Only getInfo is answered. Any other action gets no callback but still returns SUCCESS
        // below.
        if ("getInfo".equals(request.action)) {
            request.callback.callback(new Response(getInfoJson()));
        }
        return Response.SUCCESS;
    }

    /**
     * Brand, manufacturer, model, product, OS, language, region and screen size in px.
     */
    public static JSONObject getInfoJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("brand", Build.BRAND);
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("model", Build.MODEL);
        json.put("product", Build.PRODUCT);
        json.put("osType", "android");
        json.put("osVersionName", Build.VERSION.RELEASE);
        json.put("osVersionCode", Build.VERSION.SDK_INT);
        Locale locale = Locale.getDefault();
        json.put("language", locale.getLanguage());
        json.put("region", locale.getCountry());
        // Width and height come from the app context's display metrics, so they are in pixels, not
        // dp, and follow the current orientation.
        DisplayMetrics metrics = GameResourceManager.getAppContext().getResources().getDisplayMetrics();
        json.put("screenWidth", metrics.widthPixels);
        json.put("screenHeight", metrics.heightPixels);
        return json;
    }
}
