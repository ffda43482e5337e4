/*
 * Carries out the JsConsole operations on the SDK WebView that JsConsoleHelper.createWebView may
 * return, without compile-time references to the SDK. Every method first dereferences the weak
 * reference and silently does nothing once the view has been collected. Calls are made by method
 * name through ReflectionWrapper, or through a cached Method for evaluateJavascript, and
 * reflection failures are logged rather than thrown. cleanup detaches and destroys the view, so it
 * has to be the last call made on a console.
 */
package com.u3d.webglhost.runtime.console;

import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.util.ReflectionWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TbsJsConsole implements JsConsole {
    /**
     * Holding the view weakly means this console never keeps it alive; every operation re-checks
     * get() before acting.
     */
    private final WeakReference<ViewGroup> webViewRef;
    /**
     * Resolved lazily on the first evaluateJavascript call against the view's runtime class, then
     * reused for all later calls.
     */
    private Method evaluateMethod;

    public TbsJsConsole(@NonNull ViewGroup webView) {
        // No wrapper is kept: one is built per call from the weak reference, so the view stays
        // collectable.
        this.webViewRef = new WeakReference<>(webView);
    }

    @Override
    public void configureWebSettings() {
        if (webViewRef.get() != null) {
            try {
                // The settings object returned by getSettings is wrapped on its own, so that
                // JavaScript is turned on and file access is turned off on the settings rather
                // than on the view.
                ReflectionWrapper reflectionWrapper = ReflectionWrapper.wrap(ReflectionWrapper.wrap(webViewRef.get()).invoke("getSettings").target);
                reflectionWrapper.invoke("setJavaScriptEnabled", true)
                        .invoke("setAllowFileAccess", false);
            } catch (ReflectionWrapper.ReflectionException e) {
                ULog.error(JsConsoleHelper.LOG_TAG, "Failed to configure tbs WebView", e);
            }
        }
    }

    @Override
    public void loadDataWithBaseURL(@Nullable String baseUrl, @NonNull String data, @Nullable String mimeType, @Nullable String encoding, @Nullable String historyUrl) {
        if (webViewRef.get() != null) {
            try {
                ReflectionWrapper.wrap(webViewRef.get()).invoke("loadDataWithBaseURL", baseUrl, data, mimeType, encoding, historyUrl);
            } catch (ReflectionWrapper.ReflectionException e) {
                ULog.error(JsConsoleHelper.LOG_TAG, "Failed to invoke loadDataWithBaseURL", e);
            }
        }
    }

    @Override
    public void addJavascriptInterface(@NonNull Object object, @NonNull String name) {
        if (webViewRef.get() != null) {
            try {
                ReflectionWrapper.wrap(webViewRef.get()).invoke("addJavascriptInterface", object, name);
            } catch (ReflectionWrapper.ReflectionException e) {
                ULog.error(JsConsoleHelper.LOG_TAG, "Failed to invoke addJavascriptInterface", e);
            }
        }
    }

    @Override
    public void evaluateJavascript(@NonNull String script, @Nullable ValueCallback<String> callback) {
        if (webViewRef.get() != null) {
            try {
                if (evaluateMethod == null) {
                    // The SDK's evaluateJavascript is declared with the SDK's own ValueCallback
                    // type, so the lookup must use that class by name; a lookup with
                    // android.webkit.ValueCallback would not match the signature.
                    Class<?> callbackCLS = Class.forName(JsConsoleHelper.VALUE_CALLBACK_CLASS_NAME);
                    evaluateMethod = webViewRef.get().getClass().getMethod("evaluateJavascript", String.class, callbackCLS);
                }
                // Lookup and invocation errors are caught and logged together, so a missing method
                // or a throwing script call never reaches the caller.
                evaluateMethod.invoke(webViewRef.get(), script, callback);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException |
                     ClassNotFoundException e) {
                ULog.error(JsConsoleHelper.LOG_TAG, "Failed to invoke evaluateJavascript", e);
            }
        }
    }

    @Override
    public void cleanup() {
        if (webViewRef.get() != null) {
            try {
                // Loading a blank page and stopping the load ends page activity before the view is
                // torn down.
                ReflectionWrapper.wrap(webViewRef.get()).invoke("loadUrl", "about:blank").invoke("stopLoading");
            } catch (ReflectionWrapper.ReflectionException e) {
                ULog.error(JsConsoleHelper.LOG_TAG, "Failed to invoke loadUrl or stopLoading", e);
            }
            // getHandler is null once the view is detached, hence the check. Passing a null token
            // removes every pending callback and message on that handler.
            if (webViewRef.get().getHandler() != null) {
                webViewRef.get().getHandler().removeCallbacksAndMessages(null);
            }
            webViewRef.get().removeAllViews();
            // Detaches the view from the parent it was added to, for example the container passed
            // to createWebView.
            ViewGroup viewGroup = ((ViewGroup) webViewRef.get().getParent());
            if (viewGroup != null) viewGroup.removeView(webViewRef.get());
            webViewRef.get().setTag(null);
            try {
                // new Object[]{null} passes one null argument, clearing the chrome client instead
                // of passing an empty argument list. destroy comes last because the view must not
                // be used after it.
                ReflectionWrapper.wrap(webViewRef.get()).invoke("setWebChromeClient", new Object[]{null}).invoke("clearHistory").invoke("destroy");
            } catch (ReflectionWrapper.ReflectionException e) {
                ULog.error(JsConsoleHelper.LOG_TAG, "Failed to invoke setWebChromeClient, clearHistory or destroy", e);
            }
        }
    }
}
