package com.miui.webkit_api;

/**
 * Stand-in for the vendor WebView's value callback: the framework's.
 */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
