/*
 * Handles the "service.internal.ad" requests, which either forward bidding results or create ad
 * instances for a game. The bidding actions need only an "adid" and are forwarded with their
 * numbers before anything else is checked. Every other action must carry a non-empty "adUnitId".
 * Each create action builds an instance of one ad type and returns its serialized handle. Banner
 * and custom ads also get a paired style instance, which holds an AdFeature.Style box in px and is
 * registered with InstanceManager. dispose empties the shared native ad cache.
 */
package com.xiaomi.minigame.gamefeaturelib.ad;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamead.utils.MimoAdBidUtils;
import com.xiaomi.minigame.gamead.utils.NativeAdEntityCache;
import com.xiaomi.minigame.gamead.utils.NativeAdUtils;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.FeatureExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.ad.base.BaseAdInstance;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation
public class AdFeature extends FeatureExtension {
    /**
     * Kept across createRewardedVideoAd calls, so later calls reuse this instance and only swap
     * the ad id in its request info.
     */
    public RewardVideoFeature.Instance rewardVideoInstance;

    @Override
    public final String getName() {
        return "service.internal.ad";
    }

    @Override
    public final Response invokeInner(Request request) throws JSONException {
        JSONObject param = request.getJSONParams();
        // A missing params object is reported twice, through the request callback and as the
        // return value.
        if (param == null) {
            Response response = new Response(202, "Invalid params.");
            request.callback.callback(response);
            return response;
        }

        String action = request.action;
        if (DebugUtils.isDebug()) {
            LogUtils.i("AdFeature", "action=" + action);
        }

        // The three bidding actions are checked before the adUnitId rule, so they succeed without
        // one. optString gives "" for a missing "adid", which the empty check then rejects.
        if ("setBidECPM".equals(action)) {
            JSONObject json = request.getJSONParams();
            String unid = json.optString("adid");
            if (TextUtils.isEmpty(unid)) {
                return new Response(202,
                        "adid can not be empty");
            }
            // A missing "ecpm" reaches the bid helper as 0, since optLong defaults to 0.
            return MimoAdBidUtils.setBidEcpm(json.optLong("ecpm"), unid);
        }

        if ("notifyRankWin".equals(action)) {
            JSONObject json = request.getJSONParams();
            String unid = json.optString("adid");
            if (TextUtils.isEmpty(unid)) {
                return new Response(202,
                        "adid can not be empty");
            }
            // A missing "lossPrice" is forwarded as 0, and a missing "code" below as 0 too.
            long lossPrice = json.optLong("lossPrice");
            return MimoAdBidUtils.notifyRankWin(ApplicationGame.getInstance().getApplication().getBaseContext(),
                    unid, lossPrice);
        }

        if ("notifyRankLoss".equals(action)) {
            JSONObject json = request.getJSONParams();
            String unid = json.optString("adid");
            if (TextUtils.isEmpty(unid)) {
                return new Response(202,
                        "adid can not be empty");
            }

            int code = json.optInt("code");
            return MimoAdBidUtils.notifyRankLoss(ApplicationGame.getInstance().getApplication().getBaseContext(),
                    unid, code);
        }

        String upid = param.optString("adUnitId");

        // Only preloadAd also gets this error through its callback; every other action sees it
        // only as the returned Response.
        if (TextUtils.isEmpty(upid)) {
            Response unexpected = new Response(202,
                    "adUnitId can not be empty");
            if ("preloadAd".equals(action)) {
                request.callback.callback(unexpected);
            }
            LogUtils.e("AdFeature", "AdFeature adUnitId can not be empty");
            return unexpected;
        }

        if ("createRewardedVideoAd".equals(action)) {
            JSONObject json = request.getJSONParams();
            String adid = null;
            // This check always passes here, because the empty-adUnitId return above already ran
            // for a missing key, so adid is never left null.
            if (json.has("adUnitId")) {
                adid = json.optString("adUnitId");
            }
            // A new instance of type 3 is built when none exists or it has no serializer.
            // Otherwise its request info is rebuilt from the old one with just the ad id replaced,
            // keeping the same serialized handle.
            if (rewardVideoInstance == null || rewardVideoInstance.serializer == null) {
                rewardVideoInstance = new RewardVideoFeature.Instance(adid, 3);
            } else {
                rewardVideoInstance.requestInfo = new RequestInfo.Builder(
                        rewardVideoInstance.requestInfo).adId(adid).build();
            }
            return new Response(rewardVideoInstance.serializer.serialize());
        }

        // The banner instance uses type 0. Its style instance is registered and linked both ways
        // before any style values are applied, so setStyle can reach the banner's ad. If the ad is
        // still null, setStyle skips the bounds update.
        if ("createBannerAd".equals(action)) {
            JSONObject json = request.getJSONParams();
            upid = json.optString("adUnitId");
            BannerAdFeature.Instance instance = new BannerAdFeature
                    .Instance(upid, 0);
            BannerAdStyleFeature.Instance styleInstance = new BannerAdStyleFeature.Instance();
            Style style = new Style();
            styleInstance.style = style;
            styleInstance.bannerInstance = instance;
            styleInstance.serializeObject = InstanceManager.getInstance().addInstance(styleInstance);
            instance.styleFeature = styleInstance;
            // Each value is read as a string and parsed with Float.parseFloat, so a non-numeric
            // value throws NumberFormatException out of this method. Values are converted with
            // toPx before being stored.
            if (json.has("style")) {
                JSONObject jsonObject = json.getJSONObject("style");
                // Edits go to a copy because setStyle compares the copy against the stored style,
                // and only a changed box is stored and pushed to the ad.
                Style newStyle = new Style(styleInstance.style);
                if (jsonObject.has("top")) {
                    newStyle.top = instance.toPx(
                            Float.parseFloat(jsonObject.getString("top")));
                }
                if (jsonObject.has("left")) {
                    newStyle.left = instance.toPx(
                            Float.parseFloat(jsonObject.getString("left")));
                }
                if (jsonObject.has("width")) {
                    newStyle.width = instance.toPx(
                            Float.parseFloat(jsonObject.getString("width")));
                }
                if (jsonObject.has("height")) {
                    newStyle.height = instance.toPx(
                            Float.parseFloat(jsonObject.getString("height")));
                }
                styleInstance.setStyle(newStyle);
            }
            // The banner instance itself is registered here, and its handle is returned. The style
            // instance is reached through the styleFeature link.
            return new Response(InstanceManager.getInstance().addInstance(instance).serialize());
        }

        if ("createInterstitialAd".equals(action)) {
            upid = request.getJSONParams().optString("adUnitId");
            // Interstitial ads use type 1, native and game-native both use type 2, and splash uses
            // type 4.
            BaseAdInstance instance = new InterstitialAdFeature.Instance(upid, 1);
            return new Response(instance.serializer.serialize());
        }

        if ("createNativeAd".equals(action)) {
            upid = request.getJSONParams().optString("adUnitId");
            BaseAdInstance instance = new NativeAdFeature.Instance(upid, 2);
            return new Response(instance.serializer.serialize());
        }

        if ("createCustomAd".equals(action)) {
            JSONObject json = request.getJSONParams();
            upid = json.optString("adUnitId");
            JSONObject jsonObject = json.optJSONObject("style");
            // The size comes back in dp for the request info, which is built with type 5. The box
            // values read below from the same "style" object are converted separately through
            // toPx.
            float[] size = parseSizeFromStyle(jsonObject, upid);
            float width = size[0];
            float height = size[1];
            CustomAdFeature.Instance instance = new CustomAdFeature.Instance();
            instance.init(instance.createRequestInfo(upid, 5, width, height));
            CustomAdStyleFeature.Instance styleInstance = new CustomAdStyleFeature.Instance();
            Style style = new Style();
            styleInstance.style = style;
            styleInstance.customInstance = instance;
            styleInstance.serializeObject = InstanceManager.getInstance().addInstance(styleInstance);
            instance.styleFeature = styleInstance;
            // Unlike the banner branch, a missing or non-object "style" only skips the box edits,
            // because optJSONObject returns null for it.
            if (jsonObject != null) {
                Style newStyle = new Style(styleInstance.style);
                if (jsonObject.has("top")) {
                    newStyle.top = instance.toPx(
                            Float.parseFloat(jsonObject.getString("top")));
                }
                if (jsonObject.has("left")) {
                    newStyle.left = instance.toPx(
                            Float.parseFloat(jsonObject.getString("left")));
                }
                if (jsonObject.has("width")) {
                    newStyle.width = instance.toPx(
                            Float.parseFloat(jsonObject.getString("width")));
                }
                if (jsonObject.has("height")) {
                    newStyle.height = instance.toPx(
                            Float.parseFloat(jsonObject.getString("height")));
                }
                styleInstance.setStyle(newStyle);
            }
            return new Response(InstanceManager.getInstance().addInstance(instance).serialize());
        }

        if ("createGameNativeAd".equals(action)) {
            upid = request.getJSONParams().optString("adUnitId");
            BaseAdInstance instance = new GameNativeAdFeature
                    .Instance(upid, 2);
            return new Response(instance.serializer.serialize());
        }

        if ("createSplashAd".equals(action)) {
            upid = request.getJSONParams().optString("adUnitId");
            BaseAdInstance instance = new SplashAdFeature.Instance(upid, 4);
            return new Response(instance.serializer.serialize());
        }

        // preloadAd delegates the work and then, like any unrecognized action, returns NO_ACTION.
        if (action.equals("preloadAd")) {
            NativeAdUtils.preloadAd(request);
        }

        return Response.NO_ACTION;
    }

    // Returns {width, height} in dp; apps with api version 200 or above pass px values.
    private static float[] parseSizeFromStyle(JSONObject style, String upid) {
        // A missing style object gives {-1, -1} with no conversion or screen-width default.
        if (style == null) {
            return new float[]{-1.0F, -1.0F};
        }
        float width = -1.0F;
        float height = -1.0F;
        try {
            // An absent or non-numeric width or height reads as -1.
            width = (float) style.optDouble("width", -1.0);
            height = (float) style.optDouble("height", -1.0);
            String packageName = GameResourceManager.getInstance().packageName;
            int apiVersion = AppInfoCacheManager.getInstance().get(packageName).getAppInfo().getApiVersion();
            DisplayMetrics displayMetrics = ApplicationGame.getInstance().getApplication()
                    .getBaseContext().getResources().getDisplayMetrics();
            // Apps at api version 200 or above send px, which is converted below. Older apps send
            // dp, which mostly stays as given.
            boolean usePx = apiVersion >= 200;
            if (DebugUtils.isDebug()) {
                String unit = usePx ? "px" : "dp";
                LogUtils.i("AdFeature",
                        "upid=" + upid + " width=" + (width < 0.0F ? "null" : width + " " + unit) + " height="
                        + (!(height < 0.0F) ? height + " " + unit : "null"));
            }
            // A width of zero or less falls back to the full screen width in pixels. A negative
            // height becomes 0.
            if (width <= 0.0F) {
                width = displayMetrics.widthPixels;
            }
            if (height < 0.0F) {
                height = 0.0F;
            }
            // With a screen 1080 px wide at density 3, a missing width gives 1080 / 3 + 0.5 =
            // 360.5. In px mode, a height of 300 gives 100.5. In dp mode, a width of 320 stays 320
            // unless it exactly equals widthPixels.
            if (usePx || width == displayMetrics.widthPixels) {
                width = width / displayMetrics.density + 0.5F;
            }
            if (usePx) {
                height = height / displayMetrics.density + 0.5F;
            }
        } catch (Exception e) {
            LogUtils.e("AdFeature", "parseSizeFromStyle error: " + e.getMessage(), e);
        }
        return new float[]{width, height};
    }

    @Override
    public final void dispose() {
        // Both collections are cleared while holding the cache's own monitor, so other code that
        // locks the same object never sees one cleared without the other.
        NativeAdEntityCache cache = NativeAdEntityCache.getInstance();
        synchronized (cache) {
            cache.adEntities.clear();
            cache.adRequests.clear();
        }
    }

    /**
     * Position and size box for banner and custom ads, in px after toPx. realWidth and realHeight
     * hold the size the ad itself reports on resize. Width and height start at a large negative
     * value, so a fresh box never equals one sized to zero.
     */
    public static class Style {
        public float top;
        public float left;
        public float width = -2.1474836E09F;
        public float height = -2.1474836E09F;
        //re-calculated width in real screen
        public float realWidth;
        //re-calculated height in real screen
        public float realHeight;

        public Style() {

        }

        /**
         * Callers edit a copy rather than the stored style. This is needed because setStyle
         * detects changes by comparing against the unmodified current box.
         */
        public Style(Style source) {
            top = source.top;
            left = source.left;
            width = source.width;
            height = source.height;
            realWidth = source.realWidth;
            realHeight = source.realHeight;
        }
    }
}
