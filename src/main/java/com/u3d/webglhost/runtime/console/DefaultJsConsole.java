/*
 * Wraps one platform WebView behind the JsConsole calls, passing settings, page loads, JavaScript
 * bridges and script evaluation straight to it. The view is reached only through a weak reference,
 * so each method resolves it first and skips its work once the view has been collected. cleanup is
 * the final step: it stops and detaches the view and ends by destroying it.
 */
package com.u3d.webglhost.runtime.console;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * The vConsole on the platform WebView. The view is held weakly; every call does nothing once it
 * is gone.
 */
public class DefaultJsConsole implements JsConsole {
    /**
     * Weak, so this console does not keep the WebView and its context alive; whoever created the
     * view decides how long it lives.
     */
    private final WeakReference<WebView> webViewRef;

    public DefaultJsConsole(@NonNull WebView webView) {
        this.webViewRef = new WeakReference<>(webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void configureWebSettings() {
        WebView webView = webViewRef.get();
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            // Scripts must run for the console page to work.
            settings.setJavaScriptEnabled(true);
            // File access is off, so the page cannot reach local files through file URLs.
            settings.setAllowFileAccess(false);
        }
    }

    @Override
    public void loadDataWithBaseURL(@Nullable String baseUrl, @NonNull String data, @Nullable String mimeType,
            @Nullable String encoding, @Nullable String historyUrl) {
        WebView webView = webViewRef.get();
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(@NonNull Object object, @NonNull String name) {
        WebView webView = webViewRef.get();
        if (webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    @Override
    public void evaluateJavascript(@NonNull String script, @Nullable ValueCallback<String> callback) {
        WebView webView = webViewRef.get();
        if (webView != null) {
            webView.evaluateJavascript(script, callback);
        }
    }

    @Override
    public void cleanup() {
        WebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        // Loading a blank page first stops the current page's scripts and drops its content before
        // the view is torn down.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        if (webView.getHandler() != null) {
            // Drops any pending posted callbacks so that none of them run against the destroyed
            // view.
            webView.getHandler().removeCallbacksAndMessages(null);
        }
        webView.removeAllViews();
        // The view leaves its parent before destroy; the parent is cast to ViewGroup.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.setTag(null);
        webView.setWebChromeClient(null);
        webView.clearHistory();
        // destroy comes last, after the clients, tag and history have been cleared.
        webView.destroy();
    }
}
