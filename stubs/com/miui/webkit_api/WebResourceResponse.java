package com.miui.webkit_api;

import java.io.InputStream;

/**
 * Stand-in for the vendor WebView's resource response: the data a page request is answered with,
 * handed to the framework WebView as its response.
 */
public class WebResourceResponse {
    public final String mimeType;
    public final String encoding;
    public final InputStream data;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public android.webkit.WebResourceResponse toFramework() {
        return new android.webkit.WebResourceResponse(mimeType, encoding, data);
    }
}
