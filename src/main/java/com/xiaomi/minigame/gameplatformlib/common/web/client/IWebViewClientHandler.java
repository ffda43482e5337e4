package com.xiaomi.minigame.gameplatformlib.common.web.client;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Hooks a screen adds to the page events of a HapWebViewWrapper.
 */
public interface IWebViewClientHandler {
    default void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    void onPageFinished(WebView view, String url);
}
