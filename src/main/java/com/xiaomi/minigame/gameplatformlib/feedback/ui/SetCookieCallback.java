/*
 * Chains CookieManager.setCookie calls. Each callback holds the index of the cookie just set and
 * sets the next one with a new callback for index + 1. The last callback flushes and runs onDone
 * on the UI thread. To cover every cookie, the chain has to begin by setting cookies[0] with a
 * callback of index 0.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

/**
 * Sets the page's cookies one after the other; after the last one the cookies are flushed and
 * the page is loaded.
 */
public final class SetCookieCallback implements ValueCallback<Boolean> {
    public final FeedBackWebViewActivity activity;
    public final CookieManager cookieManager;
    public final String url;
    public final String[] cookies;
    public final int index;
    public final Runnable onDone;

    public SetCookieCallback(FeedBackWebViewActivity activity, CookieManager cookieManager, String url,
                             String[] cookies, int index, Runnable onDone) {
        this.activity = activity;
        this.cookieManager = cookieManager;
        this.url = url;
        this.cookies = cookies;
        this.index = index;
        this.onDone = onDone;
    }

    @Override
    public void onReceiveValue(Boolean set) {
        // With three cookies, the callbacks for 0 and 1 set cookies 1 and 2. The callback for 2
        // finds next = 3, which is not below 3, and finishes. The set result is ignored, so a
        // refused cookie does not stop the chain.
        int next = index + 1;
        if (next < cookies.length) {
            cookieManager.setCookie(url, cookies[next],
                    new SetCookieCallback(activity, cookieManager, url, cookies, next, onDone));
            return;
        }
        cookieManager.flush();
        // flush writes the cookies to storage before onDone runs on the UI thread, where WebView
        // calls must be made.
        activity.runOnUiThread(onDone);
    }
}
