/*
 * Marks the ad view as injected and draws the ad when the canvas script's evaluation completes;
 * the returned value is ignored, so the flag is set whatever the script returned.
 */
package com.xiaomi.minigame.gamead.nativead;

import android.webkit.ValueCallback;

import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * callback for canvas.min.js execute.
 */
public final class InjectCallback implements ValueCallback<String> {

    public final GameNativeAdView adView;

    public InjectCallback(GameNativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onReceiveValue(String value) {
        if (DebugUtils.isDebug()) {
            LogUtils.d("GameNativeAdView", "inject canvas.min.js success.");
        }

        adView.injectSuccess.getAndSet(true);
        adView.drawAd();
    }

}
