package com.miui.webkit_api;

import android.net.Uri;

/**
 * Stand-in for the vendor WebView's resource request: the framework's.
 */
public class WebResourceRequest {
    public final android.webkit.WebResourceRequest request;

    public WebResourceRequest(android.webkit.WebResourceRequest request) {
        this.request = request;
    }

    public Uri getUrl() {
        return request.getUrl();
    }
}
