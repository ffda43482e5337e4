package com.miui.webkit_api;

/**
 * Stand-in for the vendor's WebView package (com.miui.webkit_api), which no registry serves: the framework
 * WebView.
 */
public class WebView {
    public static void setDataDirectorySuffix(String suffix) {
        android.webkit.WebView.setDataDirectorySuffix(suffix);
    }
}
