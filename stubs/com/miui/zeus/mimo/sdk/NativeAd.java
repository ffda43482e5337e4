package com.miui.zeus.mimo.sdk;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the ad SDK's native ad: for a served unit it answers the ad as JSON, a picture ad
 * whose one picture is the placeholder (a solid shape and a word, as an SVG data URL) and whose
 * view and click monitor URLs point at the tracking server; any other unit answers no fill.
 */
public class NativeAd {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(String adInfoJson);

        void onAdLoadFailed(int code, String msg);
    }

    public void load(final String upId, final NativeAdLoadListener listener) {
        MimoSdk.load(upId, new MimoSdk.LoadResult() {
            @Override
            public void onLoaded() {
                try {
                    listener.onAdLoadSuccess(buildAdInfo(upId).toString());
                } catch (Exception e) {
                    listener.onAdLoadFailed(MimoSdk.ERROR_NOT_LOADED, e.toString());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onAdLoadFailed(code, message);
            }
        });
    }

    private static JSONObject buildAdInfo(String upId) throws Exception {
        String svg = "<svg xmlns='http://www.w3.org/2000/svg' width='640' height='320'>"
                + "<rect width='640' height='320' rx='16' fill='#4285F4'/>"
                + "<text x='320' y='180' font-size='64' text-anchor='middle' fill='#FFFFFF'>Ad</text></svg>";
        String picture = "data:image/svg+xml;base64," + Base64.encodeToString(svg.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        JSONObject asset = new JSONObject()
                .put("url", picture).put("materialType", 1).put("width", 640).put("height", 320);
        JSONObject adInfo = new JSONObject()
                .put("id", NEXT_ID.getAndIncrement())
                .put("assets", new JSONArray().put(asset))
                .put("creativeType", 2)
                .put("targetType", 1)
                .put("title", "Ad")
                .put("summary", "Ad " + MimoSdk.unitId(upId))
                .put("iconUrl", picture);
        String viewUrl = MimoSdk.trackUrl(upId, "VIEW_MONITOR");
        String clickUrl = MimoSdk.trackUrl(upId, "CLICK_MONITOR");
        if (viewUrl != null) {
            adInfo.put("viewMonitorUrls", new JSONArray().put(viewUrl));
            adInfo.put("clickMonitorUrls", new JSONArray().put(clickUrl));
        }
        return adInfo;
    }
}
