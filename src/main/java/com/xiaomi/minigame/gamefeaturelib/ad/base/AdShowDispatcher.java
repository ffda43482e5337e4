/*
 * Acts as the show callback installed by BaseAdFeature.showAd. It first answers the originating
 * request with SUCCESS, then forwards the same show event to each non-null listener in the
 * feature's shared listeners set, which is filled through addShowListener.
 */
package com.xiaomi.minigame.gamefeaturelib.ad.base;

import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;

import java.util.HashSet;

public final class AdShowDispatcher implements AdInterface.OnAdShowListener {
    public final BaseAdFeature feature;
    public final Request request;

    public AdShowDispatcher(BaseAdFeature feature, Request request) {
        this.feature = feature;
        this.request = request;
    }

    @Override
    public final void onShow() {
        BaseAdFeature feature = this.feature;
        request.callbackContext.callback(Response.SUCCESS);
        if (feature.listeners != null && !feature.listeners.isEmpty()) {
            // listeners is a raw HashSet, so the cast gives typed iteration; an empty or
            // never-created set skips the fan-out.
            for (AdInterface.OnAdShowListener listener : (HashSet<AdInterface.OnAdShowListener>) feature.listeners) {
                if (listener != null) {
                    listener.onShow();
                }

            }
        }
    }
}
