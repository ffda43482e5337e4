/*
 * Connects game-side ad requests to ad entities and reports ad events. preloadAd validates a
 * bridge request and builds a RequestInfo with buildRequestInfo. It then loads either a native ad
 * or a template ad and answers through the request's callback. A loaded native ad is cached,
 * converted by convertToNativeAdEntities and serialized by buildAdListJson. reportAdClick picks a
 * download command or landing URL and an event type, then either runs the click at once or posts a
 * confirmation dialog on the UI thread through an AdClickDialogListener. That listener and
 * reportAdView both end in trackAdEvent.
 */
package com.xiaomi.minigame.gamead.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.camera.core.processing.PayloadRunnable;
import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.gamead.base.MimoBaseAdCall;
import com.xiaomi.minigame.gamead.bean.AdCacheExtendEntity;
import com.xiaomi.minigame.gamead.bean.AdEntity;
import com.xiaomi.minigame.gamead.bean.AdInfo;
import com.xiaomi.minigame.gamead.bean.Asset;
import com.xiaomi.minigame.gamead.bean.GameNativeAdAsset;
import com.xiaomi.minigame.gamead.bean.GameNativeAdEntity;
import com.xiaomi.minigame.gamead.bean.NativeAdAppInfoEntity;
import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamead.manager.MarketDownloadManager;
import com.xiaomi.minigame.gamead.request.AdRequest;
import com.xiaomi.minigame.gamead.request.MultipleSourcesAdRequest;
import com.xiaomi.minigame.gamead.templatead.MimoTemplatePreloadManager;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.GameBasicAttributeManager;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.NavigationUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdUtils {
    /**
     * Package-private so AdClickDialogListener logs under the same tag.
     */
    static final String TAG = "NativeAdUtils";

    /**
     * True only when adId is non-empty and the entity is non-null and not invalid. Both checks
     * log, so a bad entity with an empty adId writes two errors before returning false.
     */
    public static boolean validateAdEntity(String adId, AdEntity adEntity) {
        boolean valid = true;
        if (adEntity == null || adEntity.isInvalid()) {
            LogUtils.e(TAG, "current ad entity is null: target adId:" + adId);
            valid = false;
        }
        if (TextUtils.isEmpty(adId)) {
            LogUtils.e(TAG, "Illegal adId! adId can not be null.");
            return false;
        }
        return valid;
    }

    /**
     * Fills the request from the current game's package, its manifest orientation and version
     * name, and the platform version cast to int. The app info for that package is dereferenced
     * with no null check, so it must already be cached. preloadAd passes -1 for width and height
     * when no size applies.
     */
    public static RequestInfo buildRequestInfo(String adId, int unionSdkRequestType, int unionAdType, float width, float height) {
        String packageName = GameResourceManager.getInstance().packageName;
        ManifestAppInfo manifestAppInfo = AppInfoCacheManager.getInstance().getAppInfo(packageName).getManifestAppInfo();
        RequestInfo.Builder builder = new RequestInfo.Builder().adId(adId);
        builder.orientation(manifestAppInfo.getOrientation());
        builder.packageName(packageName).platformVersion((int) GameBasicAttributeManager.getInstance().platformVersion).version(manifestAppInfo.getVersionName());
        builder.unionSdkRequestType(unionSdkRequestType).unionAdType(unionAdType).width(width).height(height);
        builder.nativeAdVersion(200);
        builder.context(ApplicationGame.getInstance().getApplication().getBaseContext());
        return builder.build();
    }

    /**
     * Turns one AdEntity into a one-element list in the shape buildAdListJson reads. The assets
     * are walked twice, once for bare URLs and once for URL, size and the ad-wide orientation.
     * Both lists therefore keep the same order and length.
     */
    public static ArrayList convertToNativeAdEntities(AdEntity adEntity) {
        ArrayList result = new ArrayList();
        GameNativeAdEntity gameNativeAdEntity = new GameNativeAdEntity();
        AdInfo adInfo = adEntity.getAdInfo();
        gameNativeAdEntity.setAdId(String.valueOf(adInfo.getId()));
        gameNativeAdEntity.setPrice(adInfo.getPrice());
        gameNativeAdEntity.setTitle(adInfo.getTitle());
        gameNativeAdEntity.setDesc(adInfo.getSummary());
        gameNativeAdEntity.setIcon(adInfo.getIconUrl());
        ArrayList<String> imgUrlList = new ArrayList<>();
        // Stays 0 unless the target type below is 1 or 2.
        int interactionType = 0;
        for (int index = 0; index < adInfo.getAssets().size(); index++) {
            imgUrlList.add(adInfo.getAssets().get(index).getUrl());
        }
        gameNativeAdEntity.setImgUrlList(imgUrlList);
        ArrayList<GameNativeAdAsset> assetList = new ArrayList<>();
        for (int index = 0; index < adInfo.getAssets().size(); index++) {
            Asset asset = adInfo.getAssets().get(index);
            GameNativeAdAsset gameNativeAdAsset = new GameNativeAdAsset();
            gameNativeAdAsset.setUrl(asset.getUrl());
            gameNativeAdAsset.setWidth(asset.getWidth());
            gameNativeAdAsset.setHeight(asset.getHeight());
            gameNativeAdAsset.setOrientation(adInfo.getAssetOrientation());
            assetList.add(gameNativeAdAsset);
        }
        gameNativeAdEntity.setAssets(assetList);
        int materialType;
        // Material type 3 gives creative type 4. Any other type, or a missing asset, gives 2. The
        // assignment inside the condition runs only when the asset exists.
        if (adInfo.getAsset() != null && (materialType = adInfo.getAsset().getMaterialType()) == 3) {
            if (DebugUtils.isDebug()) {
                LogUtils.d(TAG, "materialType :" + materialType + " creativeType : 4");
            }
            gameNativeAdEntity.setCreativeType(4);
        } else {
            gameNativeAdEntity.setCreativeType(2);
        }
        // Target type 1 maps to interaction type 5 and type 2 maps to 2.
        int targetType = adEntity.getAdInfo().getTargetType();
        if (targetType == 1) {
            interactionType = 5;
        } else if (targetType == 2) {
            interactionType = 2;
        }
        gameNativeAdEntity.setInteractionType(interactionType);
        // The same button text is set for every ad, whatever its interaction type.
        gameNativeAdEntity.setClickBtnTxt("点击立即下载");
        gameNativeAdEntity.setHasPrivacy(adInfo.hasPrivacyInfo());
        // App details are attached only when the ad names an app. buildAdListJson skips the
        // appInfo object when it reads null.
        if (!TextUtils.isEmpty(adInfo.getAppName())) {
            NativeAdAppInfoEntity nativeAdAppInfoEntity = new NativeAdAppInfoEntity();
            nativeAdAppInfoEntity.setAppName(adInfo.getAppName());
            nativeAdAppInfoEntity.setAppVersion(adInfo.getAppVersion());
            nativeAdAppInfoEntity.setAppSize(adInfo.getApkSizeKb());
            nativeAdAppInfoEntity.setDeveloper(adInfo.getAppDeveloper());
            nativeAdAppInfoEntity.setPrivacyUrl(adInfo.getAppPrivacy());
            nativeAdAppInfoEntity.setPermissionUrl(adInfo.getAppPermission());
            nativeAdAppInfoEntity.setIntroductionUrl(adInfo.getAppIntroduction());
            gameNativeAdEntity.setAppInfo(nativeAdAppInfoEntity);
        }
        result.add(gameNativeAdEntity);
        return result;
    }

    /**
     * Serializes the entities as {adList:[...]}. With an empty adId, each entry's adId is the
     * entity's own id. Otherwise the caller's adId is used and the entity id moves to
     * adOriginalId; for example, "u1" and entity id 42 give adId u1 and adOriginalId 42. Any
     * JSONException returns null for the whole result instead of a partial list.
     */
    public static JSONObject buildAdListJson(String adId, ArrayList nativeAdEntities) {
        JSONObject result = new JSONObject();
        JSONArray adList = new JSONArray();
        try {
            Iterator it = nativeAdEntities.iterator();
            while (it.hasNext()) {
                GameNativeAdEntity gameNativeAdEntity = (GameNativeAdEntity) it.next();
                JSONObject adJson = new JSONObject();
                if (TextUtils.isEmpty(adId)) {
                    adJson.put("adId", gameNativeAdEntity.getAdId());
                } else {
                    adJson.put("adId", adId);
                    adJson.put("adOriginalId", gameNativeAdEntity.getAdId());
                }
                // Price appears only when positive, so a zero or null price is left out rather
                // than written as 0.
                if (gameNativeAdEntity.getPrice() != null && gameNativeAdEntity.getPrice().longValue() > 0) {
                    adJson.put("price", gameNativeAdEntity.getPrice());
                }
                adJson.put("title", gameNativeAdEntity.getTitle());
                adJson.put("desc", gameNativeAdEntity.getDesc());
                adJson.put("icon", gameNativeAdEntity.getIcon());
                List<String> imgUrlList = gameNativeAdEntity.getImgUrlList();
                if (imgUrlList != null) {
                    JSONArray imgUrlArray = new JSONArray();
                    Iterator<String> urlIterator = imgUrlList.iterator();
                    while (urlIterator.hasNext()) {
                        imgUrlArray.put(urlIterator.next());
                    }
                    adJson.put("imgUrlList", imgUrlArray);
                }
                List<GameNativeAdAsset> assets = gameNativeAdEntity.getAssets();
                if (assets != null) {
                    JSONArray assetArray = new JSONArray();
                    for (GameNativeAdAsset gameNativeAdAsset : assets) {
                        JSONObject assetJson = new JSONObject();
                        assetJson.put("url", gameNativeAdAsset.getUrl());
                        assetJson.put("width", gameNativeAdAsset.getWidth());
                        assetJson.put("height", gameNativeAdAsset.getHeight());
                        assetJson.put("orientation", gameNativeAdAsset.getOrientation());
                        assetArray.put(assetJson);
                    }
                    adJson.put("assetList", assetArray);
                }
                adJson.put("logoUrl", gameNativeAdEntity.getLogoUrl());
                adJson.put("clickBtnTxt", gameNativeAdEntity.getClickBtnTxt());
                adJson.put("creativeType", gameNativeAdEntity.getCreativeType());
                adJson.put("interactionType", gameNativeAdEntity.getInteractionType());
                adJson.put("hasPrivacy", gameNativeAdEntity.isHasPrivacy());
                NativeAdAppInfoEntity appInfo = gameNativeAdEntity.getAppInfo();
                if (appInfo != null) {
                    JSONObject appInfoJson = new JSONObject();
                    appInfoJson.put("appName", appInfo.getAppName());
                    appInfoJson.put("appVersion", appInfo.getAppVersion());
                    // appSize is written only above zero, and the three URLs only when non-empty.
                    // Readers must treat an absent key as unknown.
                    if (appInfo.getAppSize() > 0.0f) {
                        appInfoJson.put("appSize", appInfo.getAppSize());
                    }
                    appInfoJson.put("developer", appInfo.getDeveloper());
                    String privacyUrl = appInfo.getPrivacyUrl();
                    if (!TextUtils.isEmpty(privacyUrl)) {
                        appInfoJson.put("privacyUrl", privacyUrl);
                    }
                    String permissionUrl = appInfo.getPermissionUrl();
                    if (!TextUtils.isEmpty(permissionUrl)) {
                        appInfoJson.put("permissionUrl", permissionUrl);
                    }
                    String introductionUrl = appInfo.getIntroductionUrl();
                    if (!TextUtils.isEmpty(introductionUrl)) {
                        appInfoJson.put("introductionUrl", introductionUrl);
                    }
                    adJson.put("appInfo", appInfoJson);
                }
                adList.put(adJson);
            }
            result.put("adList", adList);
            if (DebugUtils.isDebug()) {
                Log.d(TAG, "ad response callback:" + result);
            }
            return result;
        } catch (JSONException ignored) {
            return null;
        }
    }

    /**
     * Requires type to be native or custom, and adCount to be 1 to 3, defaulting to 1. Otherwise
     * it answers code 202 with a message. type and adUnitId are read with getString, so a missing
     * key throws JSONException and lands in the catch below.
     */
    public static void preloadAd(final Request request) {
        try {
            JSONObject params = request.getParams();
            String type = params.getString("type");
            if (!type.equals("native") && !type.equals("custom")) {
                request.callback.onResponse(new Response(202, "ad type supports [native or custom]."));
                return;
            }
            int adCount = params.optInt("adCount", 1);
            if (adCount <= 3 && adCount >= 1) {
                String adUnitId = params.getString("adUnitId");
                // native gives SDK request type 1 and ad type 2; custom gives 0 and 5.
                int unionSdkRequestType = !type.equals("custom") ? 1 : 0;
                int unionAdType = type.equals("custom") ? 5 : 2;
                RequestInfo requestInfo = buildRequestInfo(adUnitId, unionSdkRequestType, unionAdType, -1.0f, -1.0f);
                // Custom sizes are in pixels, with -1 when absent. Only the custom branch reads
                // them.
                float width = (float) params.optDouble("customAdWidth", -1.0d);
                float height = (float) params.optDouble("customAdHeight", -1.0d);
                if (!type.equals("custom")) {
                    new MultipleSourcesAdRequest().loadAd(requestInfo, new AdRequest.OnLoadListener() {
                        @Override // com.xiaomi.minigame.gamead.request.AdRequest.OnLoadListener
                        public void onAdLoaded(AdEntity adEntity) {
                            String adId = String.valueOf(adEntity.getAdInfo().getId());
                            // The entity is cached under its own id before the response goes out,
                            // so the id sent to the game already has a cache entry. The put is
                            // made while holding the cache's monitor.
                            NativeAdEntityCache cache = NativeAdEntityCache.InstanceHolder.INSTANCE;
                            AdCacheExtendEntity cacheEntity = new AdCacheExtendEntity(adId, null, adEntity);
                            synchronized (cache) {
                                cache.cacheMap.put(adId, cacheEntity);
                            }
                            // Passing a null adId makes each entry carry the entity's own id and
                            // no adOriginalId.
                            JSONObject adListJson = NativeAdUtils.buildAdListJson(null, NativeAdUtils.convertToNativeAdEntities(adEntity));
                            request.callback.onResponse(new Response(adListJson));
                        }

                        @Override // com.xiaomi.minigame.gamead.request.AdRequest.OnLoadListener
                        public void onDownloadFail() {
                            Log.e(NativeAdUtils.TAG, "preloadAd onDownloadFail");
                        }

                        @Override // com.xiaomi.minigame.gamead.request.AdRequest.OnLoadListener
                        public void onFetchFail(int code, String message) {
                            // Fetch failures are still answered with code 200, with errCode and
                            // errMsg in the body, so the caller has to inspect the payload to see
                            // the error.
                            Log.e(NativeAdUtils.TAG, "preloadAdInternalFromSource onFetchFail, message:" + message + ",code:" + code);
                            JSONObject errorJson = new JSONObject();
                            try {
                                errorJson.put("errCode", code);
                                errorJson.put("errMsg", message);
                                request.callback.onResponse(new Response(200, errorJson));
                            } catch (JSONException ignored) {
                                request.callback.onResponse(new Response(200, "onError fail,JSONException occurred"));
                            }
                        }
                    });
                } else {
                    LogUtils.i(NativeAdUtils.TAG, "upid=" + adUnitId + " width=" + (width < 0.0f ? "null" : width + "px") + " height=" + (height < 0.0f ? "null" : height + "px"));
                    // The request is rebuilt with converted sizes only when both are given. If
                    // either is missing, the first request with -1 sizes is kept.
                    if (width >= 0.0f && height >= 0.0f) {
                        requestInfo = buildRequestInfo(adUnitId, unionSdkRequestType, unionAdType, DisplayUtil.px2dp(requestInfo.getContext(), width), DisplayUtil.px2dp(requestInfo.getContext(), height));
                    }
                    MimoTemplatePreloadManager.getInstance().preload(requestInfo, new MimoBaseAdCall.MimoLoadAdListener() {
                        @Override // com.xiaomi.minigame.gamead.base.MimoBaseAdCall.MimoLoadAdListener
                        public void onLoadSuccess(String adId, Long price, Map extras) {
                            // Template success answers with the result JSON built from the loaded
                            // id, price and extras.
                            request.callback.onResponse(new Response(MimoUtils.buildLoadResultJson(adId, price, extras)));
                        }

                        @Override // com.xiaomi.minigame.gamead.base.MimoBaseAdCall.MimoLoadAdListener
                        public void onFetchFail(int code, String message) {
                            Log.e(NativeAdUtils.TAG, "preloadAdFromMimoTemplate onFetchFail, message:" + message + ",code:" + code);
                            JSONObject errorJson = new JSONObject();
                            try {
                                errorJson.put("errCode", code);
                                errorJson.put("errMsg", message);
                                request.callback.onResponse(new Response(200, errorJson));
                            } catch (JSONException ignored) {
                                request.callback.onResponse(new Response(200, "onError fail,JSONException occurred"));
                            }
                        }
                    });
                }
                // Both load branches finish here, so the 202 below is reached only for an
                // out-of-range adCount.
                return;
            }
            request.callback.onResponse(new Response(202, "ad count value must between 1-3."));
        } catch (JSONException e) {
            // Covers a missing type or adUnitId, and any other JSONException thrown while reading
            // the params.
            Log.e(TAG, "preloadAd failed.", e);
            CommonHelpers.q(200, "preloadAd fail,JSONException occurred", request.callback);
        }
    }

    /**
     * Decides what a click does and how it is reported. Download-button clicks on app download ads
     * with valid market parameters become download commands, and other clicks use the landing URL
     * for the area. The event type then follows from the action chosen. Nothing happens if
     * validation fails.
     */
    public static void reportAdClick(Context context, AdEntity adEntity, String adId, String packageName, String clickArea, JSONObject params) {
        String eventType;
        String toolTipBoxArea;
        if (validateAdEntity(adId, adEntity)) {
            AdInfo adInfo = adEntity.getAdInfo();
            // Only PROGRESS_BUTTON and PROGRESS_CANCEL_BUTTON count as download-button clicks.
            // Both the download-ad flag and the market parameter check must also pass.
            boolean isMarketDownloadClick = adInfo.isAppDownloadAd() && adInfo.isMarketDownloadParamsValid() && ("PROGRESS_BUTTON".equals(clickArea) || "PROGRESS_CANCEL_BUTTON".equals(clickArea));
            MarketDownloadManager marketDownloadManager = MarketDownloadManager.getInstance();
            String adPackageName = adInfo.getPackageName();
            // The state comes from the market download manager's map, keyed by the ad's package.
            // With no package or no record, the state is 0.
            MarketDownloadManager.Download download = TextUtils.isEmpty(adPackageName) ? null : (MarketDownloadManager.Download) marketDownloadManager.downloadMap.get(adPackageName);
            int downloadState = download != null ? download.state : 0;
            if (DebugUtils.isDebug()) {
                CommonHelpers.B(downloadState, "generateDownloadUrlOrAction current downloadState:", TAG);
            }
            String downloadUrl = adInfo.getMarketDownloadUrl();
            boolean downloadUrlEmpty = TextUtils.isEmpty(downloadUrl);
            String downloadActionUrl = "";
            // The landing URL path covers non-download clicks and ads whose auto-download doesn't
            // include BUTTON. Otherwise PROGRESS_BUTTON acts on the state, and
            // PROGRESS_CANCEL_BUTTON always cancels.
            if (!isMarketDownloadClick || !adInfo.isAutoDownloadArea("BUTTON")) {
                if (!adEntity.isInvalid()) {
                    AdInfo landingAdInfo = adEntity.getAdInfo();
                    if (landingAdInfo != null) {
                        downloadActionUrl = landingAdInfo.getLandingPageUrlByClickArea(clickArea);
                    }
                }
            } else if ("PROGRESS_BUTTON".equals(clickArea)) {
                // State 0 starts a download. States 1 and 2 pause and resume, but only when a
                // market URL exists. Anything else falls back to the BUTTON landing URL; for
                // example, state 1 with an empty URL opens the landing page.
                if (downloadState == 0) {
                    downloadActionUrl = "MARKET_SDK_ACTION_DOWNLOAD";
                } else if (downloadState == 1 && !downloadUrlEmpty) {
                    downloadActionUrl = "MARKET_SDK_ACTION_PAUSE";
                } else if (downloadState == 2 && !downloadUrlEmpty) {
                    downloadActionUrl = "MARKET_SDK_ACTION_RESUME";
                } else if (!adEntity.isInvalid()) {
                    AdInfo landingAdInfo = adEntity.getAdInfo();
                    if (landingAdInfo != null) {
                        downloadActionUrl = landingAdInfo.getLandingPageUrlByClickArea("BUTTON");
                    }
                }
            } else {
                downloadActionUrl = "MARKET_SDK_ACTION_CANCEL";
            }
            // MARKET_SDK_ACTION_DOWNLOAD and landing URLs both fall through to CLICK.
            if (TextUtils.equals(downloadActionUrl, "MARKET_SDK_ACTION_PAUSE")) {
                eventType = "MIMO_SDK_DOWNLOAD_PAUSE";
            } else if (TextUtils.equals(downloadActionUrl, "MARKET_SDK_ACTION_RESUME")) {
                eventType = "MIMO_SDK_DOWNLOAD_CONTINUE";
            } else if (TextUtils.equals(downloadActionUrl, "MARKET_SDK_ACTION_CANCEL")) {
                eventType = "MIMO_SDK_DOWNLOAD_CANCEL";
            } else {
                eventType = "CLICK";
            }
            LogUtils.d(TAG, CommonHelpers.m("reportAdClick clickArea:", clickArea, ",eventType:", eventType, ",downloadActionUrl:").append(downloadActionUrl).toString());
            // The listener is built first so the dialog path and the direct path run the same
            // action and report the same event.
            AdClickDialogListener adClickDialogListener = new AdClickDialogListener(context, adEntity, packageName, downloadActionUrl, eventType, params);
            AdInfo currentAdInfo = adEntity.getAdInfo();
            if (currentAdInfo != null && currentAdInfo.isPopSecondaryDialog()) {
                // An empty configured area counts as ALL. BUTTON limits the prompt to the three
                // button areas, OTHERS or OTHER limits it to every other area, and any other
                // value, ALL included, allows every area.
                if (TextUtils.isEmpty(currentAdInfo.getToolTipBoxArea())) {
                    toolTipBoxArea = "ALL";
                } else {
                    toolTipBoxArea = currentAdInfo.getToolTipBoxArea();
                }
                // Only ask for confirmation when the clicked area matches the configured tooltip area
                if ((!"BUTTON".equals(toolTipBoxArea) || "PROGRESS_BUTTON".equals(clickArea) || "PROGRESS_CANCEL_BUTTON".equals(clickArea) || "BUTTON".equals(clickArea))
                        && (!"OTHERS".equals(toolTipBoxArea) && !"OTHER".equals(toolTipBoxArea)
                        || !"PROGRESS_BUTTON".equals(clickArea) && !"PROGRESS_CANCEL_BUTTON".equals(clickArea) && !"BUTTON".equals(clickArea))) {
                    // Target type 1 always qualifies, and type 2 only when the ad's package is
                    // installed.
                    int targetType = currentAdInfo.getTargetType();
                    if (targetType == 1 || (targetType == 2 && ActionUtils.isAppInstalled(context, currentAdInfo.getPackageName()))) {
                        String deeplink = currentAdInfo.getDeeplink();
                        // For app download ads, the dialog needs a missing or unhandled deeplink.
                        // For other ads, it needs a non-empty, unhandled, non-network deeplink
                        // that navigation can open. Any failed check falls through to the direct
                        // click.
                        if (currentAdInfo.isAppDownloadAd() ? TextUtils.isEmpty(deeplink) || !ActionUtils.isDeeplinkHandled(deeplink) : (!TextUtils.isEmpty(deeplink) && !ActionUtils.isDeeplinkHandled(deeplink) && !URLUtil.isNetworkUrl(deeplink) && NavigationUtils.canNavigate(context, deeplink))) {
                            // The popup view is tracked before the dialog is posted, so it is
                            // counted whatever happens to the dialog afterwards.
                            trackAdEvent(context, "CUSTOM_POPUP_WINDOW_VIEW", adEntity, null);
                            // The dialog work is posted to the UI thread with the listener. The
                            // return stops the click from also running directly.
                            Executors.ui().execute(new PayloadRunnable(context, 6, adEntity, adClickDialogListener));
                            return;
                        }
                    }
                }
            }
            // Runs the click at once with index 0, so no CPMBUTTON tag is added to the tracking
            // data.
            adClickDialogListener.onClick(null, 0);
        }
    }

    /**
     * The ad list JSON of buildAdListJson, under the name the ad features use.
     */
    public static JSONObject buildResultJson(String adId, ArrayList nativeAdEntities) {
        return buildAdListJson(adId, nativeAdEntities);
    }

    /**
     * The entities of convertToNativeAdEntities, under the name the ad features use.
     */
    public static ArrayList buildAdData(AdEntity adEntity) {
        return convertToNativeAdEntities(adEntity);
    }

    /**
     * The show report of reportAdView, under the name the ad features use.
     */
    public static void reportAdShow(Context context, String adId, AdEntity adEntity, String packageName, JSONObject params) {
        reportAdView(context, adId, adEntity, packageName, params);
    }

    /**
     * The event tracking of trackAdEvent, under the name its other callers use.
     */
    public static void reportAdEvent(Context context, String eventType, AdEntity adEntity, HashMap map) {
        trackAdEvent(context, eventType, adEntity, map);
    }

    /**
     * Reports VIEW with the package. When params exist, it also adds oneTrackParams (empty if
     * missing) and bidPrice (only if non-empty). Nothing is reported when validation fails.
     */
    public static void reportAdView(Context context, String adId, AdEntity adEntity, String packageName, JSONObject params) {
        if (validateAdEntity(adId, adEntity)) {
            HashMap map = new HashMap();
            map.put("package", packageName);
            if (params != null) {
                String oneTrackParams = params.optString("oneTrackParams", "");
                map.put("oneTrackParams", oneTrackParams);
                String bidPrice = params.optString("bidPrice", "");
                if (!TextUtils.isEmpty(bidPrice)) {
                    map.put("bidPrice", bidPrice);
                }
            }
            trackAdEvent(context, "VIEW", adEntity, map);
        }
    }

    /**
     * The tracker always receives a fresh HashMap: a new empty one for null or empty input,
     * otherwise a copy. Entries the tracker adds or removes therefore never reach the caller's
     * map. Every event is tagged with the source Native.
     */
    public static void trackAdEvent(Context context, String eventType, AdEntity adEntity, HashMap map) {
        if (map == null || map.isEmpty()) {
            map = new HashMap(1);
        } else {
            map = new HashMap(map);
        }
        adEntity.getAdTrack().track(context, adEntity, "Native", eventType, map);
    }
}
