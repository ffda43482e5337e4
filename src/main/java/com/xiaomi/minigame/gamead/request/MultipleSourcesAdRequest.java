package com.xiaomi.minigame.gamead.request;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.xiaomi.minigame.gamead.bean.AdEntity;
import com.xiaomi.minigame.gamead.bean.AdInfo;
import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamead.base.MimoBaseAdCall;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONObject;

/**
 * The native ad source: asks the ad SDK's native ad for the request (its JSON as up id) and parses
 * the answer into an entity. An answer that does not parse is a fetch failure.
 */
public class MultipleSourcesAdRequest extends AdRequest {
    private static final String TAG = "MultipleSourcesAdRequest";
    /**
     * Code of an ad answer that does not parse.
     */
    public static final int ERROR_PARSE_FAIL = 1003;

    @Override
    public void loadAd(final RequestInfo requestInfo, final OnLoadListener listener) {
        final String upId = MimoBaseAdCall.serializeRequestInfo(requestInfo);
        new NativeAd().load(upId, new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(String adInfoJson) {
                AdInfo adInfo = null;
                try {
                    adInfo = AdInfo.parse(new JSONObject(adInfoJson));
                } catch (Exception e) {
                    LogUtils.e(TAG, "ad info parse failed", e);
                }
                if (adInfo == null) {
                    listener.onFetchFail(ERROR_PARSE_FAIL, "ad info parse failed");
                    return;
                }
                listener.onAdLoaded(new AdEntity(requestInfo.getAdId(), adInfo));
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                listener.onFetchFail(code, msg);
            }
        });
    }
}
