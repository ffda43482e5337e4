/*
 * Hosts a game in a MIUI WebView as a game runtime handle. onInitialize creates the JS resource
 * manager. performStart builds and configures the WebView, loads the runtime page or a shell
 * game's proxy URL, and wires up the JS bridge, GameWebViewClient and first-paint tracking. The
 * lifecycle methods set the status flow: 1 initialized, 2 started, 3 resumed, 4 paused, 5 stopped.
 * GameWebViewClient reads these values to decide whether a game starts visible. Scripts reach the
 * page only through evaluateJavascript, and each script method logs and drops the call when the
 * view is missing. onRelease cancels pending bridge work, destroys the bridge, and detaches and
 * destroys the WebView.
 */
package com.xiaomi.minigame.gameruntimelib.handle.webview;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.miui.webkit_api.ConsoleMessage;
import com.miui.webkit_api.MiuiDelegate;
import com.miui.webkit_api.MiuiWebViewClient;
import com.miui.webkit_api.ValueCallback;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebSettings;
import com.miui.webkit_api.WebView;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThreadUtils;
import com.xiaomi.minigame.gamebaselib.utils.WebViewUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.JsAsyncBridgeImpl;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCache;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamebridgelib.event.GameFirstRenderActionEvent;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameDebuggerUtils;
import com.xiaomi.minigame.gameruntimelib.JsResourceManager;
import com.xiaomi.minigame.gameruntimelib.bridge.BaseGameBridge;
import com.xiaomi.minigame.gameruntimelib.bridge.WebViewGameBridge;
import com.xiaomi.minigame.gameruntimelib.handle.BaseGameRuntimeHandle;

import util.UtilHelpers;

import miuix.os.Build;
import miuix.os.DeviceHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewRuntimeHandle extends BaseGameRuntimeHandle implements IWebViewClient {
    /**
     * Whitelist for file URLs; each entry is compared with the URL path as "/android_asset/"
     * followed by the entry.
     */
    public static final String[] assetPaths = new String[]{
            "game/runtime.html",
            "game/webview-runtime.js",
            "game/qgconsole.min.js",
            "game/main.js"
    };
    /**
     * Null before performStart and after onRelease; every method that touches it checks for null
     * first.
     */
    public WebView gameView;
    public JsAsyncBridgeImpl jsBridge;
    /**
     * Created in onInitialize; GameWebViewClient intercepts no requests until it exists.
     */
    public JsResourceManager resourceManager;
    public boolean ready;

    /** Returns true for file URLs outside the bundled runtime assets, which must not be loaded. */
    public static boolean handleShouldOverrideUrlLoading(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (DebugUtils.isDebug()) {
                UtilHelpers.logDebugMessage("handleShouldOverrideUrlLoading url is:", str, "WebViewRuntimeHandle");
            }
            // Non-file URLs, and empty ones, are always allowed (false is returned).
            if (str.startsWith("file://")) {
                Uri parse = Uri.parse(str);
                // File URLs outside android_asset, or without a path, are blocked.
                if (!str.startsWith("file:///android_asset") || parse == null || TextUtils.isEmpty(parse.getPath())) {
                    return true;
                }
                String path = parse.getPath();
                for (String assetPath : assetPaths) {
                    if (path.equals("/android_asset/" + assetPath)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final void setMute(boolean z) {
    }

    @Override
    public final View getGameView() {
        return gameView;
    }

    @Override
    public final BaseGameBridge createGameBridge() {
        // getGameBridge2 casts the result of getGameBridge to WebViewGameBridge, so it depends on
        // the bridge created here.
        return new WebViewGameBridge(getExtensionManager());
    }

    /**
     * Synchronized on the handle, so callers from the WebView callbacks and from the lifecycle
     * methods read the bridge under the same lock.
     */
    public final synchronized WebViewGameBridge getGameBridge2() {
        return (WebViewGameBridge) getGameBridge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameFirstRenderActionEvent(GameFirstRenderActionEvent gameFirstRenderActionEvent) {
        LogUtils.i("WebViewRuntimeHandle", "====gameFirstRenderActionEvent====");
        // View status 4 marks the first rendered frame, reported when the event arrives on the
        // main thread.
        notifyViewStatusChanged(4, null);
    }

    @Override
    public final void evaluateScript(String script, ValueCallback callback) {
        if (gameView == null) {
            LogUtils.i("WebViewRuntimeHandle", "evaluateJavascriptWithCallback mGameView is null");
            return;
        }
        gameView.evaluateJavascript(script, callback);
    }

    @Override
    public final void invokeCallback(Object... args) {
        if (gameView == null) {
            LogUtils.i("WebViewRuntimeHandle", "evaluateJavascriptWithCallback mGameView is null");
            return;
        }
        // Only the first argument is used, inserted as raw script text; for example, an id of 7
        // gives "execInvokeCallback(7)". An empty argument array throws an index exception.
        String script = "execInvokeCallback(" + args[0] + ")";
        gameView.evaluateJavascript(script, null);
    }

    @Override
    public final void sendMessage(String scriptMsg) {
        if (gameView == null) {
            LogUtils.i("WebViewRuntimeHandle", "executeJavascript mGameView is null");
            return;
        }
        gameView.evaluateJavascript(scriptMsg, null);
    }

    @Override
    public final void onInitialize() {
        if (DebugUtils.isDebug()) {
            LogUtils.i("WebViewRuntimeHandle", "performInit");
        }
        resourceManager = new JsResourceManager();
        // The flow moves to 1 after the resource manager exists, so later steps can rely on it.
        notifyStatusFlowChanged(1);
    }

    @Override
    public final void performStart(Activity activity, ManifestAppInfo info) {
        String str;
        LogUtils.i("WebViewRuntimeHandle", "performStart");
        // The data directory is set before the WebView is constructed below.
        WebViewUtils.setMiuiWebViewDataDirectory(GameResourceManager.getInstance().miuiWebViewPkgName);
        try {
            // Turning off WebGL validation is optional, and any failure in the global settings is
            // ignored.
            if (MiuiDelegate.getGlobalSettings() != null) {
                MiuiDelegate.getGlobalSettings().setWebGLNoValidateEnabled(true);
            }
        } catch (Exception unused) {
        }
        gameView = new WebView(activity);
        gameView.setPadding(0, 0, 0, 0);
        WebSettings mSettings = gameView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setMediaPlaybackRequiresUserGesture(false);
        mSettings.setAllowUniversalAccessFromFileURLs(true);
        mSettings.setAllowFileAccess(false);
        mSettings.setTextZoom(100);
        gameView.setHorizontalScrollBarEnabled(false);
        gameView.setHorizontalFadingEdgeEnabled(false);
        gameView.setVerticalScrollBarEnabled(false);
        gameView.setVerticalFadingEdgeEnabled(false);
        gameView.resumeTimers();
        String str2 = "file:///android_asset/game/runtime.html";
        if (appInfo != null) {
            str = str2 + "?package=" + appInfo.getPackageName();
        } else {
            str = str2;
        }
        if (gameView != null && appInfo != null) {
            AppInfoCache pkgCache = AppInfoCacheManager.getInstance().getAppInfoCache(appInfo.getPackageName());
            // A URL is loaded only when the package has a manifest file; shell games load their
            // proxy URL, and the others load the runtime page.
            if (GamePathUtils.getGameManifestJsonFile(pkgCache.pkgDir).exists()) {
                ManifestAppInfo appInfo2 = pkgCache.getManifestAppInfo();
                String loadUrl = appInfo2.isShellGame() ? appInfo2.getProxyUrl() : str;
                CommonHelpers.y("game loadUrl: ", str, "WebViewRuntimeHandle");
                gameView.loadUrl(loadUrl);
            }
        }
        // Remote debugging is on in debug builds or when the game debugger is enabled.
        WebView.setWebContentsDebuggingEnabled(
                DebugUtils.isDebug() ||
                        GameDebuggerUtils.isDebuggerEnabled(ApplicationGame.getInstance().getApplication()));
        if (gameView != null) {
            // The page sees the bridge as "JsBridge", with async calls going through jsBridge,
            // which onRelease destroys.
            jsBridge = new JsAsyncBridgeImpl();
            getGameBridge2().attachAsyncBridge(jsBridge);
            gameView.addJavascriptInterface(getGameBridge2(), "JsBridge");
        }
        if (gameView != null) {
            GameWebViewClient gameWebViewClient = new GameWebViewClient();
            // The client needs the handle to reach appInfo, the activity, the resource manager and
            // the status flow.
            gameWebViewClient.runtimeHandle = this;
            gameView.setWebViewClient(gameWebViewClient);
            gameView.setWebChromeClient(new WebChromeClient() {
                @Override // com.miui.webkit_api.WebChromeClient
                public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    if (DebugUtils.isDebug()) {
                        LogUtils.d("chromium", consoleMessage.message());
                    }
                    return super.onConsoleMessage(consoleMessage);
                }
            });
            // Without the MIUI delegate or the first-WebGL-paint feature, only the log below runs.
            if (gameView.getMiuiDelegate() == null || !WebView.isFeatureSupported("FIRST_WEBGL_PAINT")) {
                LogUtils.i("WebViewRuntimeHandle", "mSupportFirstWebGlPaintFeature is false");
            } else {
                LogUtils.i("WebViewRuntimeHandle", "mSupportFirstWebGlPaintFeature is true");
                // firstRenderDone is set to true as soon as the first-paint feature is available.
                getGameBridge2().firstRenderDone = true;
                gameView.getMiuiDelegate().setWebViewClient(new MiuiWebViewClient() {
                    @Override // com.miui.webkit_api.MiuiWebViewClient
                    public final void onRenderingProgressUpdated(int i) {
                        LogUtils.i("WebViewRuntimeHandle", "progress=" + i);
                        // Progress 4 is the first-WebGL-paint stage. webglPainted becomes true
                        // after the first handling, so later updates return at once and status 8
                        // is set once.
                        if (4 == i) {
                            if (WebViewRuntimeHandle.this.getGameBridge2().webglPainted) {
                                return;
                            }
                            LogUtils.d("WebViewRuntimeHandle", "progress = rendering_progress_first_webglpage_paint");
                            WebViewGameBridge gameBridge = WebViewRuntimeHandle.this.getGameBridge2();
                            // The bridge's pending runnable is cancelled before the paint status
                            // is recorded.
                            ThreadUtils.getHandlerInstance().removeCallbacks(gameBridge.pendingRunnable);
                            gameBridge.webglPainted = false;
                            BaseGameBridge baseGameBridge = WebViewRuntimeHandle.this.getGameBridge2();
                            LogUtils.i("BaseGameBridge", "set first webgl paint");
                            baseGameBridge.updateStatus(8, 1, true);
                            baseGameBridge.webglPainted = true;
                        }
                    }
                });
            }
        }
        // The started and view statuses are reported even when no URL was loaded above.
        notifyStatusFlowChanged(2);
        notifyViewStatusChanged(1, null);
    }

    @Override
    public final void onPause() {
        if (gameView == null) {
            LogUtils.i("WebViewRuntimeHandle", "performPause  mGameView is null");
            return;
        }
        LogUtils.i("WebViewRuntimeHandle", "performPause");
        gameView.onPause();
        // 4 is the value that GameWebViewClient treats as paused when it creates the page or the
        // shell stream.
        notifyStatusFlowChanged(4);
    }

    @Override
    public final void onResume() {
        if (gameView == null) {
            LogUtils.i("WebViewRuntimeHandle", "performResume  mGameView is null");
            return;
        }
        LogUtils.i("WebViewRuntimeHandle", "performResume");
        int deviceHelperValue = DeviceHelper.a;
        boolean buildFlag = Build.a;
        gameView.onResume();
        gameView.resumeTimers();
        // 3 lets a later page or shell load start the game visible.
        notifyStatusFlowChanged(3);
    }

    @Override
    public final void onStop() {
        if (gameView == null) {
            LogUtils.i("WebViewRuntimeHandle", "performStop  mGameView is null");
            return;
        }
        LogUtils.i("WebViewRuntimeHandle", "performStop");
        // Only the status flow changes on stop; the WebView itself is not paused or destroyed
        // here.
        notifyStatusFlowChanged(5);
    }

    @Override
    public final void onRelease() {
        LogUtils.i("WebViewRuntimeHandle", "performDestroy");
        WebViewGameBridge gameBridge = getGameBridge2();
        // The pending runnable is cancelled and the paint flag reset before the bridges go away,
        // so no posted work runs against a released handle.
        ThreadUtils.getHandlerInstance().removeCallbacks(gameBridge.pendingRunnable);
        gameBridge.webglPainted = false;
        if (jsBridge != null) {
            jsBridge.destroy();
        }
        if (gameView != null) {
            // The view is removed from its parent before destroy, and gameView is cleared so later
            // script calls only log.
            ViewParent viewParent = gameView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(gameView);
            }
            gameView.destroy();
            gameView = null;
        }
    }
}
