/*
 * Runnable that either injects the canvas script into a GameNativeAdView's web view or tears that
 * view down, chosen by type. Inject reads the bundled script asset and evaluates it, and
 * InjectCallback then sets injectSuccess and draws the ad. Destroy releases the web view, detaches
 * and drops the container, clears activity and entity, and removes the view from the shared
 * MarketDownloadManager listener set. When that set empties, destroy unregisters the market
 * receiver, mirroring the registration done in GameNativeAdView.onShow; closeAd queues destroy on
 * the UI executor.
 */
package com.xiaomi.minigame.gamead.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.xiaomi.minigame.gamead.manager.MarketDownloadManager;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import util.UtilHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

public final class AdViewTask implements Runnable {

    private static final String TAG = "GameNativeAdView";

    static final int TYPE_INJECT = 0;
    /**
     * Only TYPE_INJECT is matched explicitly: any other type value falls to the default branch and
     * runs destroy.
     */
    static final int TYPE_DESTROY = 1;

    public final int type;
    public final GameNativeAdView adView;

    public AdViewTask(GameNativeAdView adView, int type) {
        this.type = type;
        this.adView = adView;
    }

    @Override
    public void run() {
        switch (type) {
            case TYPE_INJECT:
                inject();
                break;
            default:
                destroy();
                break;
        }
    }

    /**
     * Inject canvas.min.js and evaluate callback within @InjectCallback
     */
    private void inject() {
        // A null activity means the view was never shown or was already destroyed, so there is
        // nothing to inject into.
        Context context = adView.activity;
        if (context == null) {
            return;
        }

        // double check, avoid inject multi times
        if (adView.injectSuccess.get()) {
            LogUtils.w(TAG, "inject canvas.min.js, but injectState is true.");
            return;
        }

        // Starts empty so a failed asset read leaves nothing to evaluate; injectSuccess then stays
        // false and drawAd keeps returning early.
        String minJsString = "";
        try {
            InputStream fileStream = context.getAssets().open("game-native-ad-canvas.min.js");
            minJsString = FileUtils.readStreamAsString(fileStream, true);
        } catch (IOException e) {
            LogUtils.e(TAG, e.toString());
        }

        if (!TextUtils.isEmpty(minJsString)) {
            if (DebugUtils.isDebug()) {
                UtilHelpers.logDebugMessage("canvas.min.js: ", minJsString, TAG);
            }
            // The script result is ignored; InjectCallback marks the view injected and triggers
            // drawAd once evaluation finishes.
            adView.evaluateJavascript(minJsString, new InjectCallback(adView));
        }
    }

    /**
     * 销毁广告view，防止内存泄漏
     */
    private void destroy() {
        // Nulling the field after destroy() turns later evaluateJavascript calls into no-ops
        // instead of touching a destroyed WebView.
        final WebView webView = adView.webView;
        if (webView != null) {
            webView.destroy();
            adView.webView = null;
        }

        final ViewGroup container = adView.container;
        if (container != null) {
            container.removeAllViews();
        }

        // Activity and entity are released only when a container existed, so a view without a
        // container keeps those references.
        final View adView = this.adView.container;
        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(this.adView.container);
            }
            this.adView.container = null;
            this.adView.activity = null;
            this.adView.entity = null;
        }

        MarketDownloadManager manager = MarketDownloadManager.getInstance();
        Set<MarketDownloadManager.OnDownloadListener> listeners = manager.listeners;
        // The size is taken before removal so the receiver is dropped only on a 1-to-0 transition:
        // {this} goes 1 to 0 and unregisters, while {this, other} goes 2 to 1 and keeps it;
        // removing a view that was not in the set leaves the size unchanged and skips it.
        int size = listeners.size();
        listeners.remove(this.adView);
        // unregister the market result receiver once the last listener is removed
        if (size == 1 && listeners.size() == 0) {
            Context context = androidx.constraintlayout.core.motion.utils.CommonHelpers.c();
            if (context != null) {
                context.unregisterReceiver(manager.receiver);
            }
        }
    }

}
