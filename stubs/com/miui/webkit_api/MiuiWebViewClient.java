package com.miui.webkit_api;

/**
 * Stand-in for the vendor WebView's extension client: told how far the page has rendered (4: the
 * first WebGL frame).
 */
public abstract class MiuiWebViewClient {

    public abstract void onRenderingProgressUpdated(int progress);
}
