package com.u3d.webglhost.runtime.console;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The web view that shows the vConsole page: the platform WebView (DefaultJsConsole) or the TBS
 * one driven by reflection (TbsJsConsole).
 */
public interface JsConsole {
    void configureWebSettings();

    void loadDataWithBaseURL(@Nullable String baseUrl, @NonNull String data, @Nullable String mimeType,
            @Nullable String encoding, @Nullable String historyUrl);

    void addJavascriptInterface(@NonNull Object object, @NonNull String name);

    void evaluateJavascript(@NonNull String script, @Nullable ValueCallback<String> callback);

    void cleanup();
}
