/*
 * Loads one TemplateAd for a request. createAdInstance makes the SDK object, loadAd2 either
 * reports a cached ad at once or asks the SDK to load, and destroyAd frees it. The requested size
 * picks between a load by up id only and a load with ADParams that carry an explicit size. Both
 * load listeners forward to notifyLoaded or notifyLoadFailed.
 */
package com.xiaomi.minigame.gamead.templatead;

import com.miui.zeus.mimo.sdk.ADParams;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.minigame.gamead.base.MimoBaseAdCall;
import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

public class MimoTemplateAdCall extends MimoBaseAdCall<TemplateAd> {
    public MimoTemplateAdCall(RequestInfo d) {
        super(d);
    }

    @Override
    public final void createAdInstance() {
        this.adInstance = new TemplateAd();
    }

    @Override
    public final void loadAd2() {
        // A cached ad counts as loaded at once. fromCache is set on both paths, so it always
        // describes the latest load.
        if (hasCachedAd()) {
            notifyLoaded();
            fromCache = true;
            return;
        }
        fromCache = false;
        RequestInfo info = this.requestInfo;
        // Sizes are floored to whole units, so 320.7 becomes 320. A negative value stays negative
        // and marks the dimension as missing.
        int width = (int) Math.floor(info.getWidth());
        int height = (int) Math.floor(info.getHeight());
        if (DebugUtils.isDebug()) {
            LogUtils.i("MimoTemplateAdCall", "upid=" + getUpId(info) + " width=" + (width < 0 ? "null" : width + "dp") + " height=" + (height >= 0 ? height + "dp" : "null"));
        }
        // Without a complete size the SDK chooses the ad size itself
        if (width < 0 || height < 0) {
            ((TemplateAd) this.adInstance).load(getUpId(info), new TemplateAd.TemplateAdLoadListener() {
                @Override
                public void onAdLoaded() {
                    MimoTemplateAdCall.this.notifyLoaded();
                }

                @Override
                public void onAdLoadFailed(int code, String msg) {
                    LogUtils.e("MimoTemplateAdCall", "onRenderFail code=" + code + ",msg=" + msg);
                    MimoTemplateAdCall.this.notifyLoadFailed(code, msg);
                }
            });
            return;
        }
        // Reached only when both sizes are zero or more, for example 320 by 180, which are passed
        // to the SDK as the ad size.
        ADParams adParams = new ADParams.Builder().setUpId(getUpId(info)).setAdSize(width, height).build();
        ((TemplateAd) this.adInstance).loadAd(adParams, new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoaded() {
                MimoTemplateAdCall.this.notifyLoaded();
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                LogUtils.e("MimoTemplateAdCall", "onRenderFail code=" + code + ",msg=" + msg);
                MimoTemplateAdCall.this.notifyLoadFailed(code, msg);
            }
        });
    }

    @Override
    public final void destroyAd() {
        ((TemplateAd) this.adInstance).destroy();
    }
}
