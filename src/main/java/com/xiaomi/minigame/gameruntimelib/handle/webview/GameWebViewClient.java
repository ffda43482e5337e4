package com.xiaomi.minigame.gameruntimelib.handle.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.miui.webkit_api.WebResourceRequest;
import com.miui.webkit_api.WebResourceResponse;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewClient;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.GameExtensionManager;
import com.xiaomi.minigame.gamebridgelib.bridge.MetaDataSet;
import com.xiaomi.minigame.gamebridgelib.bridge.ModuleBridge;
import com.xiaomi.minigame.gamebridgelib.bridge.file.Resource;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCache;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamebridgelib.io.RpkSource;
import com.xiaomi.minigame.gamebridgelib.manager.GameEnvironment;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameDebuggerUtils;
import com.xiaomi.minigame.gameruntimelib.JsResourceManager;
import com.xiaomi.minigame.gameruntimelib.bridge.GameJavaScriptBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class GameWebViewClient extends WebViewClient {
    /**
     * Set by WebViewRuntimeHandle.performStart right after construction; while it is null, every
     * override here defers to the base class.
     */
    public WebViewRuntimeHandle runtimeHandle;

    /**
     * Checks both the raw path and its percent-decoded form, splitting on forward or back slashes,
     * so an encoded dot-dot is caught too; for example, "/a/%2e%2e/b" decodes to "/a/../b", which
     * has a ".." segment and returns true.
     */
    private static boolean hasParentSegment(String path) {
        String[] candidates = {path, Uri.decode(path)};
        for (String candidate : candidates) {
            for (String segment : candidate.split("[/\\\\]")) {
                if ("..".equals(segment)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override // com.miui.webkit_api.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        WebViewRuntimeHandle webViewRuntimeHandle = this.runtimeHandle;
        if (webViewRuntimeHandle != null) {
            return WebViewRuntimeHandle.handleShouldOverrideUrlLoading(str);
        }
        return super.shouldOverrideUrlLoading(webView, str);
    }

    @Override // com.miui.webkit_api.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        WebViewRuntimeHandle webViewRuntimeHandle = this.runtimeHandle;
        if (webViewRuntimeHandle != null) {
            // A null request or URL becomes the empty string, which the handler lets load (it
            // returns false).
            return WebViewRuntimeHandle.handleShouldOverrideUrlLoading(webResourceRequest != null && webResourceRequest.getUrl() != null ? webResourceRequest.getUrl().toString() : "");
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override // com.miui.webkit_api.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        WebViewRuntimeHandle webViewRuntimeHandle = this.runtimeHandle;
        if (webViewRuntimeHandle != null) {
            if (DebugUtils.isDebug()) {
                CommonHelpers.y("onPageFinished url=", str, "WebViewRuntimeHandle");
            }
            // Shell games are skipped here because they load their proxy URL and get their scripts
            // spliced in by shouldInterceptRequest.
            if (webViewRuntimeHandle.appInfo != null && !webViewRuntimeHandle.appInfo.isShellGame()) {
                if (webViewRuntimeHandle.appInfo != null && webViewRuntimeHandle.activity != null) {
                    AppInfoCache pkgCache = AppInfoCacheManager.getInstance().getAppInfoCache(webViewRuntimeHandle.appInfo.getPackageName());
                    Context applicationContext = ApplicationGame.getInstance().getApplication().getApplicationContext();
                    // The environment script is built from the manifest in the package cache, with
                    // the debugger flag read from the application context.
                    webViewRuntimeHandle.sendMessage(GameEnvironment.buildEnvironmentScript(webViewRuntimeHandle.activity, pkgCache.getManifestAppInfo(), GameDebuggerUtils.isDebuggerEnabled(applicationContext)));
                }
                // Without main.js in the package there is nothing to start, so view status 6 is
                // reported with a failure bundle and no page is created.
                if (!AppInfoCacheManager.getInstance().getAppInfoCache(webViewRuntimeHandle.appInfo.getPackageName()).getFile("main.js").exists()) {
                    LogUtils.e("WebViewRuntimeHandle", "main.js is not exist");
                    webViewRuntimeHandle.notifyViewStatusChanged(6, webViewRuntimeHandle.generateLoadFailureBundle("main.js is not exist"));
                    return;
                }
                int status = webViewRuntimeHandle.getStatusFlow();
                // onPause sets the flow to 4 and onStop sets it to 5, so a value of 4 or more
                // means the game should start hidden; for example, a status of 3 after resume
                // gives paused = false.
                boolean paused = status >= 4;
                LogUtils.d("WebViewRuntimeHandle", "startGamePage mPaused=" + paused + ",handleStatus=" + status);
                // The second argument asks for a visible page only when not paused.
                String buildCreatePageScript = GameJavaScriptBuilder.buildCreatePageScript(webViewRuntimeHandle.mLaunchMode, !paused);
                // A page created while paused stays hidden, and no loaded status is posted for it
                // here.
                if (!paused) {
                    // The page is created visible: the game page counts as loaded (view status 3).
                    Executors.ui().execute(() -> webViewRuntimeHandle.notifyViewStatusChanged(3, null));
                }
                // The script result is only logged; view status 3 was already posted above without
                // waiting for it.
                webViewRuntimeHandle.evaluateScript(buildCreatePageScript,
                        value -> LogUtils.i("WebViewRuntimeHandle", "createGamePage finished"));
            }
        }
    }

    @Override // com.miui.webkit_api.WebViewClient
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
        WebViewRuntimeHandle webViewRuntimeHandle = this.runtimeHandle;
        if (webViewRuntimeHandle != null) {
            ManifestAppInfo appInfo = webViewRuntimeHandle.appInfo;
            // Only a failure of the shell game's own proxy URL (str2 is the failing URL) counts as
            // a load failure; errors on other URLs are ignored.
            if (appInfo != null && appInfo.isShellGame() && !TextUtils.isEmpty(str2) && str2.equals(webViewRuntimeHandle.appInfo.getProxyUrl())) {
                webViewRuntimeHandle.notifyViewStatusChanged(6, webViewRuntimeHandle.generateLoadFailureBundle("errorCode=" + i + "," +
                        "description=" + str));
            }
        }
    }

    @Override // com.miui.webkit_api.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        WebViewRuntimeHandle webViewRuntimeHandle = this.runtimeHandle;
        if (webViewRuntimeHandle != null) {
            if (DebugUtils.isDebug()) {
                CommonHelpers.y("shouldInterceptRequest url =", str, "WebViewRuntimeHandle");
            }
            JsResourceManager resourceManager = webViewRuntimeHandle.resourceManager;
            WebResourceResponse response = null;
            // All three handle fields must be set before anything is intercepted; otherwise the
            // request is left to the WebView and the state is logged in debug builds.
            if (resourceManager != null && webViewRuntimeHandle.appInfo != null && webViewRuntimeHandle.activity != null) {
                // The SDK script URL, over either http or https, takes the else branch below and
                // gets the spliced shell stream.
                if (!str.startsWith("https://static.cdn.example/game/newAct/XgameSDK.js")
                        && !str.startsWith("http://static.cdn.example/game/newAct/XgameSDK.js")) {
                    if (str.startsWith("file:///android_asset/game")) {
                        if (DebugUtils.isDebug()) {
                            LogUtils.i("WebViewRuntimeHandle", "url start with GAME_ASSET_URI");
                        }
                        String rpkPath = str.replace("file:///android_asset/game", "");
                        // A path with a ".." segment is not opened from the package, and the
                        // method returns null.
                        if (hasParentSegment(rpkPath)) {
                            LogUtils.e("WebViewRuntimeHandle", "rpk path out of package: " + rpkPath);
                            return response;
                        }
                        try {
                            InputStream rpkStream = new RpkSource(webViewRuntimeHandle.activity, webViewRuntimeHandle.appInfo.getPackageName(),
                                    rpkPath).openStream();
                            // The MIME type and encoding are left null, and only the package
                            // stream is supplied.
                            return new WebResourceResponse(null, null, rpkStream);
                        } catch (IOException ex) {
                            LogUtils.e("WebViewRuntimeHandle", "get source in rpk failed", ex);
                            // A read failure returns null, so the request is not served from the
                            // package.
                            return response;
                        }
                    }
                    if (str.startsWith("internal://")) {
                        if (DebugUtils.isDebug()) {
                            LogUtils.i("WebViewRuntimeHandle", "url start with isInternalPath");
                        }
                        Resource source = GameResourceManager.getInstance().getResourceResolver().getResource(str);
                        if (source != null) {
                            try {
                                return new WebResourceResponse(null, null, source.openInputStream());
                            } catch (IOException ex) {
                                LogUtils.e("WebViewRuntimeHandle", "get internal source failed", ex);
                                return response;
                            }
                        }
                    }
                } else {
                    SequenceInputStream shellStream;
                    if (webViewRuntimeHandle.resourceManager != null && webViewRuntimeHandle.activity != null && webViewRuntimeHandle.appInfo != null) {
                        List streams;
                        try {
                            // The shell script comes as three streams: head, body and tail. If
                            // reading them fails, view status 6 is posted on the UI thread and the
                            // response is given a null stream.
                            streams = JsResourceManager.getShellJsInputStreams();
                        } catch (IOException ex) {
                            LogUtils.e("WebViewRuntimeHandle", "get shell js input stream error:".concat(str), ex);
                            Executors.ui().execute(() -> webViewRuntimeHandle.notifyViewStatusChanged(6, webViewRuntimeHandle.generateLoadFailureBundle("get shell js input stream error")));
                            streams = null;
                        }
                        if (streams != null) {
                            // Index 0 is the head, 1 the body and 2 the tail; a null head or tail
                            // is skipped, while the body is always added.
                            InputStream headStream = (InputStream) streams.get(0);
                            InputStream bodyStream = (InputStream) streams.get(1);
                            InputStream tailStream = (InputStream) streams.get(2);
                            Context applicationContext = ApplicationGame.getInstance().getApplication()
                                    .getApplicationContext();
                            String environmentScript = GameEnvironment.buildEnvironmentScript(webViewRuntimeHandle.activity, webViewRuntimeHandle.appInfo, GameDebuggerUtils.isDebuggerEnabled(applicationContext));
                            String bridgeScript = GameExtensionManager.buildScript(MetaDataSet.getInstance().getBridgeMetaData());
                            HashMap moduleMap = ModuleBridge.moduleMap;
                            // The injected text is the environment script, the bridge script and
                            // the extension script, joined by newlines.
                            String injectedScript = environmentScript + "\n" + bridgeScript + "\n" + GameExtensionManager.buildScript(MetaDataSet.getInstance().getExtensionMetaData());
                            Charset charset = StandardCharsets.UTF_8;
                            ByteArrayInputStream injectedStream = new ByteArrayInputStream(injectedScript.getBytes(charset));
                            // SequenceInputStream reads an Enumeration in order, so the page
                            // receives head, injected scripts, body, tail and, when not paused,
                            // the visibility call.
                            Vector<InputStream> vector = new Vector<>();
                            if (headStream != null) {
                                vector.add(headStream);
                            }
                            vector.add(injectedStream);
                            vector.add(bodyStream);
                            if (tailStream != null) {
                                vector.add(tailStream);
                            }
                            int status = webViewRuntimeHandle.getStatusFlow();
                            boolean paused = status >= 4;
                            LogUtils.d("WebViewRuntimeHandle", "getShellGameInputSteam handleStatus=" + status);
                            // As in onPageFinished, a status below 4 makes the game visible at
                            // once; the leading semicolon separates the appended call from the
                            // preceding script.
                            if (!paused) {
                                Executors.ui().execute(() -> webViewRuntimeHandle.notifyViewStatusChanged(3, null));
                                vector.add(new ByteArrayInputStream(" ; changeVisibleApp(-1, true);".getBytes(charset)));
                            }
                            Enumeration<InputStream> enumeration = vector.elements();
                            shellStream = new SequenceInputStream(enumeration);
                        } else {
                            shellStream = null;
                        }
                    } else {
                        shellStream = null;
                    }
                    // A response is returned for the SDK URL even when the stream could not be
                    // built.
                    response = new WebResourceResponse(null, null, shellStream);
                }
                return response;
            }
            if (DebugUtils.isDebug()) {
                LogUtils.i("WebViewRuntimeHandle", "mJsResourceManager=" + webViewRuntimeHandle.resourceManager + ",mAppInfo=" + webViewRuntimeHandle.appInfo + ",mActivity=" + webViewRuntimeHandle.activity);
            }
            return null;
        }
        return super.shouldInterceptRequest(webView, str);
    }
}
