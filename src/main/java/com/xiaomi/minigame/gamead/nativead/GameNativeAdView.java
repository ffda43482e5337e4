/*
 * Native ad view that hosts a transparent WebView loading a bundled HTML asset, exposes
 * GameNativeAdJsInterface to it as "nativeAd", and drives the page through evaluateJavascript on
 * the UI executor. Drawing waits on injectSuccess: drawAd is a no-op until InjectCallback sets the
 * flag, and then it passes adPayload to AdGlobal.invokeAd. Lifecycle calls map to _videoControl
 * pause and play, and MarketDownloadManager events that belong to this ad are forwarded to
 * _onDownloadProgressUpdate. closeAd either only hides the container or queues AdViewTask destroy,
 * which clears webView, container, activity and entity that the other tasks read.
 */
package com.xiaomi.minigame.gamead.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.xiaomi.minigame.gamead.R;
import com.xiaomi.minigame.gamead.base.BaseAdInterface;
import com.xiaomi.minigame.gamead.base.BaseAdView;
import com.xiaomi.minigame.gamead.bean.AdInfo;
import com.xiaomi.minigame.gamead.manager.MarketDownloadManager;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.IdentifierUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

import util.UtilHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class GameNativeAdView extends BaseAdView implements MarketDownloadManager.OnDownloadListener {

    private static final String TAG = "GameNativeAdView";

    /**
     * Created lazily in onShow and nulled by AdViewTask destroy; evaluateJavascript returns early
     * while it is null.
     */
    public GameNativeWebView webView;
    /**
     * Passed to the page as a quoted JS string in drawAd, so the page receives text, not an
     * object.
     */
    public String adPayload;
    public boolean isShown; // ad is shown or hidden
    /**
     * False until InjectCallback runs; gates drawAd and the repeat check in AdViewTask.inject.
     */
    public final AtomicBoolean injectSuccess;

    public GameNativeAdView(BaseAdInterface.SimpleCallback callback) {
        super.callback = callback;
        isShown = false;
        injectSuccess = new AtomicBoolean(false);
    }

    @Override
    public void onHide() {
        // Takes the hide branch of closeAd: the close is tracked if the ad was shown and the
        // container goes GONE, but nothing is destroyed.
        closeAd(false, true);
    }

    @Override
    public void onDownloadStatus(int state, String pkgName) {
        if (isDownloadUnavailable(pkgName)) {
            return;
        }

        // Every status event for this ad sends page state 2 with no progress; a status of -1
        // additionally asks the manager to download the ad again when the entity is still valid.
        updateDownloadProgress(2, -1);
        if (state == -1) {
            MarketDownloadManager manager = MarketDownloadManager.getInstance();
            if (entity != null && !entity.isInvalid()) {
                manager.download(entity.getAdInfo());
            }
        }
    }

    @Override
    public void onPause() {
        evaluateJavascript("_videoControl.pause()", new JsResultLogger(JsResultLogger.TYPE_PAUSE_PLAYER));
    }

    @Override
    public void onShow(Activity activity) {
        // The activity is stored before the entity check, so it stays set even when the method
        // returns early.
        this.activity = activity;

        if (this.entity == null || this.entity.isInvalid()) {
            LogUtils.w(TAG, "show adview, but adEntity is null.");
            return;
        }

        AdInfo adInfo = this.getAdInfo();
        if (adInfo != null && adInfo.isNeedProgressDownload() && adInfo.isMarketDownloadParamsValid()) {
            MarketDownloadManager manager = MarketDownloadManager.getInstance();
            Set<MarketDownloadManager.OnDownloadListener> listeners = manager.listeners;
            // Size is compared before and after add so the receiver is registered only on the
            // 0-to-1 transition; adding a view already in the set leaves the size at 1 and skips
            // registration.
            int size = listeners.size();
            listeners.add(this);
            // register the market result receiver once the first listener is added
            if (size == 0 && listeners.size() == 1) {
                IntentFilter filter = new IntentFilter("com.xiaomi.market.DOWNLOAD_INSTALL_RESULT");
                Context context = androidx.constraintlayout.core.motion.utils.CommonHelpers.c();
                if (context != null) {
                    // From API 33 the flag overload is used so the receiver's export status is
                    // declared explicitly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.registerReceiver(manager.receiver, filter, Context.RECEIVER_EXPORTED);
                    } else {
                        context.registerReceiver(manager.receiver, filter);
                    }
                }
            }
        }

        // The container is built once per view lifetime and the web view only when absent; both
        // are recreated after a destroy because destroy nulls them.
        if (container == null && activity != null && activity.getWindow() != null) {
            Window window = activity.getWindow();

            container = new FrameLayout(activity);

            // draw canvas in webview background
            if (webView == null) {

                this.webView = new GameNativeWebView(activity);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setPadding(0, 0, 0, 0);

                WebSettings webSettings = webView.getSettings();
                webView.setWebViewClient(new WebViewClient() {
                });

                webSettings.setJavaScriptEnabled(true);

                GameNativeAdJsInterface jsInterface = new GameNativeAdJsInterface(this);
                // The page reaches GameNativeAdJsInterface under the global name "nativeAd".
                webView.addJavascriptInterface(jsInterface, "nativeAd");

                webSettings.setSavePassword(false);
                webSettings.setAllowFileAccess(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
                webSettings.setAllowFileAccessFromFileURLs(false);
                // Lets the ad's video start without a user gesture; the asset URL below still
                // loads with file access off.
                webSettings.setMediaPlaybackRequiresUserGesture(false);
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

                // -1 is MATCH_PARENT, so the web view fills the container.
                container.addView(webView, new ViewGroup.LayoutParams(-1, -1));

                String filename = "game-native-ad.html";
                String path = "file:///android_asset/" + filename;
                webView.loadUrl(path);
            }

            // If the layout has no game_ad_frame_layout, the container is created but never
            // attached to the window.
            FrameLayout frame = window.findViewById(R.id.game_ad_frame_layout);
            if (frame != null) {
                frame.addView(container, new ViewGroup.LayoutParams(-1, -1));
            }

        }

        // Called on every show; before injection it returns early, and InjectCallback calls drawAd
        // again once the script has run, so whichever happens last does the drawing.
        drawAd();
    }

    @Override
    public void onDownloadStart(String pkgName) {
        if (isDownloadUnavailable(pkgName)) {
            return;
        }
        updateDownloadProgress(0, -1);
    }

    @Override
    public void onDownloadStateChanged(String pkgName, int state, int progress) {
        if (isDownloadUnavailable(pkgName)) {
            return;
        }

        // Market states map to page states: 1, 2 and 4 become 1 with progress, 3 becomes 3 with
        // progress, 5 becomes 4 and 6 becomes 5 without progress, and other states are ignored;
        // e.g. state 4 at 37 sends _onDownloadProgressUpdate(1, 37).
        if (state == 1 || state == 4 || state == 2) {
            updateDownloadProgress(1, progress);
        } else if (state == 3) {
            updateDownloadProgress(3, progress);
        } else if (state == 5) {
            updateDownloadProgress(4, -1);
        } else if (state == 6) {
            updateDownloadProgress(5, -1);
        }
    }

    @Override
    public void onCancel() {
        // Treated as a click close: the view is destroyed and the listener receives onClose(true).
        closeAd(true, true);
    }

    @Override
    public void onResume() {
        evaluateJavascript("_videoControl.play()", new JsResultLogger(JsResultLogger.TYPE_RESUME_PLAYER));
    }

    @Override
    public void onShowAgain() {
        // Only makes the existing container visible again and does not redraw, relying on the hide
        // branch of closeAd having kept the web view alive.
        isShown = true;
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Draw ad with current {@link #adPayload}
     */
    public void drawAd() {
        if (!injectSuccess.get()) {
            if (DebugUtils.isDebug()) {
                LogUtils.d(TAG, "try draw ad, but inject not success.");
            }
            return;
        }

        // JSONObject.quote escapes the payload into a JS string literal, e.g. {"a":1} becomes
        // AdGlobal.invokeAd("{\"a\":1}").
        String jsCode = "AdGlobal.invokeAd(" + JSONObject.quote(adPayload) + ")";
        if (DebugUtils.isDebug()) {
            UtilHelpers.logDebugMessage("invokeMethod:", jsCode, TAG);
        }
        evaluateJavascript(jsCode, new JsResultLogger(JsResultLogger.TYPE_DRAW));
    }

    /**
     * Evaluate script in JavaScript on the UI thread.
     *
     * @param script the script to be evaluate in JavaScript
     * @param resultCallback callback contains the JavaScript evaluation result
     */
    public void evaluateJavascript(final String script, final ValueCallback<String> resultCallback) {

        if (webView == null) {
            if (DebugUtils.isDebug()) {
                LogUtils.d(TAG, "evaluateJavascript, but mNativeAdWebView is null.");
            }
            return;
        }

        // The WebView is used on the UI thread; the callback receives the script's result there.
        Executors.ui().execute(() -> webView.evaluateJavascript(script, resultCallback));
    }

    /**
     * Update download progress.
     *
     * @param state download state
     * @param progress download progress, -1 means invalid or not effect
     */
    public void updateDownloadProgress(int state, int progress) {
        // e.g. state 1 and progress 37 produce "_onDownloadProgressUpdate(1, 37)"; logger type 3
        // falls into JsResultLogger's default branch.
        String jsCode = "_onDownloadProgressUpdate(" + state + ", " + progress + ")";
        evaluateJavascript(jsCode, new JsResultLogger(3));
    }

    public String getAdId() {
        AdInfo info = getAdInfo();
        if (info != null) {
            return String.valueOf(info.getId());
        }

        // An empty string stands in when no ad info is available.
        return "";
    }

    /**
     * 销毁广告
     *
     * @param isClick     广告是否被用户点击过
     * @param needHideAd  是否需要隐藏广告
     */
    public void closeAd(final boolean isClick, final boolean needHideAd) {

        // A CLOSE event is tracked only when the ad is showing and entity, tracker, container and
        // activity all exist; it reports the container's measured size and its on-screen position.
        if (isShown && entity != null && entity.getAdTrack() != null && container != null && activity != null) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("width", container.getMeasuredWidth());
            extra.put("height", container.getMeasuredHeight());

            int[] location = new int[2];
            container.getLocationOnScreen(location);
            extra.put("adX", location[0]);
            extra.put("adY", location[1]);
            entity.getAdTrack().track(activity, entity, "Native", "CLOSE", extra);
        }

        // Cleared before branching, so a second close skips the tracking above.
        isShown = false;

        // 如果不是主动上报回调给用户，则不需要销毁广告view和释放资源。
        if (isClick || !needHideAd) {
            // ad will be destroyed after hide
            Executors.ui().execute(new AdViewTask(this, AdViewTask.TYPE_DESTROY));
            // The base interface is reset and notified only when needHideAd is true: (true,true)
            // destroys and notifies, (true,false) and (false,false) destroy silently, and
            // (false,true) takes the hide branch.
            if (callback != null && needHideAd) {
                BaseAdInterface adInterface = callback.adInterface;
                adInterface.currentAdView = null;
                LogUtils.i("BaseAdInterface", "onClose: true");
                adInterface.currentAdEntity = null;
                // -1 marks the stored position as unset.
                adInterface.currentLeft = -1;
                adInterface.currentTop = -1;
                if (adInterface.adListener != null) {
                    adInterface.adListener.onClose(true);
                }
                LogUtils.i(TAG, "hide ad click:" + isClick);
            }
        } else {
            // The hide branch keeps the web view, the injection state and the download listener
            // registration, so onShowAgain can reveal the same view.
            if (container != null) {
                container.setVisibility(View.GONE);
                LogUtils.i(TAG, "ad is hidden, oaid:" + IdentifierUtils.getOAID(container.getContext())
                        + ", gamePackageName" + GameResourceManager.getInstance().packageName);
            } else {
                LogUtils.i(TAG, "mAdView is null when trying to hide ad");
            }
        }
    }

    /**
     * Check whether a download event of the given package belongs to the current ad.
     *
     * @param pkgName package name of download task.
     * @return true means download is unavailable, false means download is opening.
     */
    public boolean isDownloadUnavailable(final String pkgName) {
        // Returns false only when the entity is valid, the package name matches the ad's
        // (TextUtils.equals tolerates nulls), and the ad has a non-empty market download URL.
        if (entity == null || entity.isInvalid()) {
            return true;
        }

        AdInfo adInfo = entity.getAdInfo();
        if (adInfo == null || !TextUtils.equals(pkgName, adInfo.getPackageName())) {
            return true;
        }

        return TextUtils.isEmpty(adInfo.getMarketDownloadUrl());
    }

}
