package com.xiaomi.minigame.gamead.nativead;

/**
 * Runs an AdViewTask of the given type on the calling thread; the page asks for the canvas script
 * (type 0) from a background thread, where the script is read before it is evaluated.
 */
public final class LoadAdCanvasScriptTask implements Runnable {
    public final GameNativeAdView adView;
    public final int type;

    public LoadAdCanvasScriptTask(GameNativeAdView adView, int type) {
        this.adView = adView;
        this.type = type;
    }

    @Override
    public void run() {
        new AdViewTask(adView, type).run();
    }
}
