/*
 * Serves native game ad requests from scripts. A load listener caches each loaded ad entity by its
 * id and replies with ad data built from it. Three actions are handled here and the rest go to the
 * base feature: "__onshow" shares one show listener, "__onhide" installs a mode-1 hide callback,
 * and "draw" hands a payload to the ad view. The inner Instance builds the native ad and its
 * request info, and showAd either reshows the current ad or takes the base show path.
 */
package com.xiaomi.minigame.gamefeaturelib.ad;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamead.bean.AdCacheExtendEntity;
import com.xiaomi.minigame.gamead.bean.AdEntity;
import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamead.nativead.GameNativeAd;
import com.xiaomi.minigame.gamead.nativead.GameNativeAdView;
import com.xiaomi.minigame.gamead.utils.NativeAdEntityCache;
import com.xiaomi.minigame.gamead.utils.NativeAdUtils;
import com.xiaomi.minigame.gamebaselib.GameBasicAttributeManager;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.ad.base.BaseAdFeature;
import com.xiaomi.minigame.gamefeaturelib.ad.base.BaseAdInstance;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation
public class GameNativeAdFeature extends BaseAdFeature {

    /**
     * Created by the first "__onshow" and reused afterwards, so it keeps that first request; reads
     * and writes happen under the lock on this feature.
     */
    public ShowSuccessListener showTask;
    /**
     * Locked while writing, and also used by NativeAdFeature, which writes its own nativeAdCache
     * map on the same object.
     */
    public final NativeAdEntityCache entityCache = NativeAdEntityCache.getInstance();

    @Override
    public final String getName() {
        return "service.internal.ad.gamenative";
    }

    @Override
    public final void bindLoadListener(final Request request, final BaseAdInstance instance) {
        instance.ad.setOnAdLoadListener(new AdInterface.OnAdLoadListener() {
            @Override
            public void onLoad(AdEntity adEntity, String adPayload, Long timestamp, Map extras) {
                // The ad info id, turned into a string, keys the cache. A later load with the same
                // id replaces the earlier entry.
                String mAdId = String.valueOf(adEntity.getAdInfo().getId());
                AdCacheExtendEntity cacheEntity = new AdCacheExtendEntity(mAdId, null, adEntity);
                synchronized (entityCache) {
                    entityCache.gameNativeAdCache.put(mAdId, cacheEntity);
                }
                // A null result means the ad data could not be built. It is reported as errCode
                // 1003 "data error" inside a status-200 response, not as a failed call.
                JSONObject dataObject = NativeAdUtils.buildResultJson(null, NativeAdUtils.buildAdData(adEntity));
                if (dataObject != null) {
                    if (DebugUtils.isDebug()) {
                        LogUtils.d("GameNativeAdFeature", "GameNativeAd onLoadSuccess,result:" + dataObject);
                    }
                    request.callback.onResult(new Response(dataObject));
                } else {
                    JSONObject dataErrorObject = new JSONObject();
                    try {
                        dataErrorObject.put("errCode", 1003);
                        dataErrorObject.put("errMsg", "data error");
                    } catch (JSONException e) {
                    }
                    // The status 200 response here carries the error object, matching onLoadFail
                    // below; a failed put is ignored, so the object may be partial.
                    request.callback.onResult(new Response(200, dataErrorObject));
                }
            }

            @Override
            public void onLoadFail(int fail, String msg) {
                LogUtils.e("GameNativeAdFeature", "NativeAd onLoadFail. code:" + fail + ",message:" + msg);
                JSONObject dataErrorObject = new JSONObject();
                try {
                    dataErrorObject.put("errCode", fail);
                    dataErrorObject.put("errMsg", msg);
                } catch (JSONException e) {

                }
                request.callback.onResult(new Response(200, dataErrorObject));
            }
        });
    }

    @Override
    public final Response invokeInner(final Request request) {
        String action = request.action;
        // The lookup comes before the action switch, so a missing instance returns 202 even for
        // actions that only the base feature handles.
        Instance instance = InstanceManager.getInstance().get(request.instanceId);
        if (null == instance) {
            return new Response(202, "instance is null");
        }
        switch (action) {
            case "__onshow":
                // The lock keeps two concurrent "__onshow" calls from each creating a listener;
                // each call still passes the shared listener to addShowListener.
                synchronized (this) {
                    if (showTask == null) {
                        this.showTask = new ShowSuccessListener(request, 1);
                    }
                    this.addShowListener(showTask);
                }
                return Response.SUCCESS;
            case "__onhide":
                // A new callback is built for every "__onhide", so hide replies go to the callback
                // of the latest such request.
                instance.ad.setOnAdHideListener(new AdEventCallback(request, 1));
                return Response.SUCCESS;
            case "draw":
                try {
                    JSONObject obj = request.getParamsJson();
                    // A missing "data" parameter becomes an empty payload. The payload is drawn
                    // only when the ad is a GameNativeAd whose status listener is a
                    // GameNativeAdView; otherwise nothing happens.
                    String data = obj.optString("data", "");
                    if (instance.ad instanceof GameNativeAd) {
                        GameNativeAd nativeAd = (GameNativeAd) instance.ad;
                        if (nativeAd.statusListener instanceof GameNativeAdView) {
                            GameNativeAdView nativeAdView = (GameNativeAdView) nativeAd.statusListener;
                            // The payload must be set before drawAd, which runs right after it.
                            nativeAdView.adPayload = data;
                            nativeAdView.drawAd();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("GameNativeAdFeature", "handle draw error", e);
                }
                // The response is SUCCESS even when the draw failed or was skipped; failures only
                // appear in the log.
                return Response.SUCCESS;
            default:
                break;
        }
        return super.invokeInner(request);
    }

    public static class Instance extends BaseAdInstance {
        @Override
        public final String getFeatureName() {
            return "service.internal.ad.gamenative";
        }

        public Instance(String adId, int providerId) {
            super(adId, providerId);
        }

        @Override
        public final void release() {
        }

        @Override
        public final AdInterface createAdInterface() {
            return new GameNativeAd();
        }

        @Override
        public final RequestInfo createRequestInfo(String appId, int androidVersionBuild, Float width, Float height) {
            RequestInfo.Builder builder = new RequestInfo.Builder();
            builder.adId(appId);
            String pkgName = GameResourceManager.getInstance().packageName;
            ManifestAppInfo ainfo = AppInfoCacheManager.getInstance().get(pkgName).getManifestAppInfo();
            builder.orientation(ainfo.getOrientation());
            builder.packageName(pkgName);
            long platformVersion = GameBasicAttributeManager.getInstance().platformVersion;
            // The long platform version is cast to int; only its low 32 bits are kept.
            builder.platformVersion((int) platformVersion);
            builder.version(ainfo.getVersionName());
            // The native ad version is 200 here, while NativeAdFeature sends 100; the Android
            // build number goes in as the union ad type.
            builder.nativeAdVersion(200);
            builder.unionSdkRequestType(1);
            builder.unionAdType(androidVersionBuild);
            return builder.build();
        }
    }

    @Override
    public final void showAd(Request request, BaseAdInstance instance) {
        try {
            String reshow = request.rawParams;
            // A null rawParams takes the normal show path. Any reshow error is only logged by the
            // catch below.
            if ("true".equals(reshow)) {
                GameResourceManager.getInstance().getContext();
                instance.ad.reshow();
            } else {
                super.showAd(request, instance);
            }
        } catch (Exception e) {
            LogUtils.e("GameNativeAdFeature", "show error", e);
        }
    }

}
