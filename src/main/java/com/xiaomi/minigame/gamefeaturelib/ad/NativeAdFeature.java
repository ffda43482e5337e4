/*
 * Serves native ad requests for scripts. On load, the listener caches each ad entity by id in the
 * shared entity cache's native map and replies with ad data built from it. Later "reportAdShow"
 * and "reportAdClick" actions look the entity up by the adId parameter and report it. Each action,
 * reported or not, then still goes through the base feature, which supplies the response.
 */
package com.xiaomi.minigame.gamefeaturelib.ad;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamead.bean.AdCacheExtendEntity;
import com.xiaomi.minigame.gamead.bean.AdEntity;
import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamead.nativead.NativeAd;
import com.xiaomi.minigame.gamead.utils.NativeAdEntityCache;
import com.xiaomi.minigame.gamead.utils.NativeAdUtils;
import com.xiaomi.minigame.gamebaselib.GameBasicAttributeManager;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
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
public class NativeAdFeature extends BaseAdFeature {

    /**
     * The cache object that GameNativeAdFeature also locks and fills; this class writes its
     * nativeAdCache map and reads through getEntity.
     */
    public final NativeAdEntityCache entityCache = NativeAdEntityCache.getInstance();

    @Override
    public final String getName() {
        return "service.internal.ad.native";
    }

    @Override
    public final void bindLoadListener(final Request request, BaseAdInstance instance) {
        instance.ad.setOnAdLoadListener(new AdInterface.OnAdLoadListener() {
            @Override
            public void onLoad(AdEntity adEntity, String adPayload, Long timestamp, Map extras) {
                // The cache key is the ad info id as a string. Scripts must send this same string
                // as "adId" for the report actions to find the entity.
                String mAdId = String.valueOf(adEntity.getAdInfo().getId());
                AdCacheExtendEntity cacheEntity = new AdCacheExtendEntity(mAdId, null, adEntity);
                synchronized (entityCache) {
                    entityCache.nativeAdCache.put(mAdId, cacheEntity);
                }
                // A null result becomes errCode 1003 "data error" in a status-200 response rather
                // than a failed call.
                JSONObject dataObject = NativeAdUtils.buildResultJson(null, NativeAdUtils.buildAdData(adEntity));
                if (dataObject != null) {
                    request.callback.onResult(new Response(dataObject));
                } else {
                    JSONObject dataErrorObject = new JSONObject();
                    try {
                        dataErrorObject.put("errCode", 1003);
                        dataErrorObject.put("errMsg", "data error");
                    } catch (JSONException e) {
                    }
                    request.callback.onResult(new Response(200, dataErrorObject));
                }
            }

            @Override
            public void onLoadFail(int fail, String msg) {
                // Load failures are logged at info level, and the failure code and message are
                // passed on unchanged in a status-200 response.
                LogUtils.i("NativeAdFeature", "NativeAd onLoadFail. code:" + fail + ",message:" + msg);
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
        // Reporting happens here as a side step; the method does not return early, so the base
        // feature still answers the request.
        if (action.equals("reportAdShow")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = request.getParamsJson();
            } catch (JSONException e) {
                LogUtils.e("NativeAdFeature", "reportAdShow get jsonObject failed.");
            }
            // If the params cannot be parsed, only a log line is written and no report is made. A
            // missing "adId" becomes an empty string, which is passed as the key to getEntity.
            if (jsonObject != null) {
                String mAdId = jsonObject.optString("adId");
                NativeAdUtils.reportAdShow(GameResourceManager.getInstance().getContext(), mAdId, entityCache.getEntity(mAdId), GameResourceManager.getInstance().packageName, null);
            }
        } else if (action.equals("reportAdClick")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = request.getParamsJson();
            } catch (JSONException e) {
                LogUtils.e("NativeAdFeature", "reportAdClick get jsonObject failed.");
            }
            if (jsonObject != null) {
                String mAdId = jsonObject.optString("adId");
                // A missing "clickArea" becomes an empty string. The whole params object goes
                // along with the click report, so other fields reach the report too.
                String mClickArea = jsonObject.optString("clickArea");
                if (DebugUtils.isDebug()) {
                    LogUtils.d("NativeAdFeature", "clickArea: " + mClickArea);
                }
                NativeAdUtils.reportAdClick(GameResourceManager.getInstance().getContext(), entityCache.getEntity(mAdId), mAdId, GameResourceManager.getInstance().packageName, mClickArea, jsonObject);
            }
        }

        return super.invokeInner(request);
    }

    public static class Instance extends BaseAdInstance {
        @Override
        public final String getFeatureName() {
            return "service.internal.ad.native";
        }

        public Instance(String adId, int providerId) {
            super(adId, providerId);
        }

        @Override
        public final void release() {
        }

        @Override
        public final AdInterface createAdInterface() {
            return new NativeAd();
        }

        @Override
        public final RequestInfo createRequestInfo(String appId, int androidVersionBuild, Float width, Float height) {
            // Matches GameNativeAdFeature's builder except for the native ad version. The app info
            // for the current package must already be cached, since it is dereferenced without a
            // check.
            RequestInfo.Builder builder = new RequestInfo.Builder();
            builder.adId(appId);
            String pkgName = GameResourceManager.getInstance().packageName;
            ManifestAppInfo ainfo = AppInfoCacheManager.getInstance().get(pkgName).getManifestAppInfo();
            builder.orientation(ainfo.getOrientation());
            builder.packageName(pkgName);
            long platformVersion = GameBasicAttributeManager.getInstance().platformVersion;
            builder.platformVersion((int) platformVersion);
            builder.version(ainfo.getVersionName());
            // Version 100 marks this request as the plain native ad; the game native feature sends
            // 200.
            builder.nativeAdVersion(100);
            builder.unionSdkRequestType(1);
            builder.unionAdType(androidVersionBuild);
            return builder.build();
        }
    }

}
