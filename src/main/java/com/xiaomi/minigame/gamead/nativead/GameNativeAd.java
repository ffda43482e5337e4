/*
 * Shows a native ad by running the base show logic and then registering lifecycle handling. It
 * supplies a GameNativeAdView, wrapped around a SimpleCallback for this ad, as the status
 * listener, and a multiple-source request.
 */
package com.xiaomi.minigame.gamead.nativead;

import android.app.Activity;

import com.xiaomi.minigame.gamead.AdStatusChangeListener;
import com.xiaomi.minigame.gamead.base.BaseAdInterface;
import com.xiaomi.minigame.gamead.request.MultipleSourcesAdRequest;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

public class GameNativeAd extends BaseAdInterface {
    @Override
    public final void show(Activity activity) {
        if (DebugUtils.isDebug()) {
            LogUtils.d("GameNativeAd","show");
        }
        super.show(activity);
        // Lifecycle registration runs only after the base show call returns, so it comes after
        // whatever setup that call does.
        registerLifecycle();
    }

    @Override
    public final AdStatusChangeListener createStatusListener() {
        return new GameNativeAdView(new SimpleCallback(this));
    }

    @Override
    public final MultipleSourcesAdRequest createRequest() {
        return new MultipleSourcesAdRequest();
    }
}
