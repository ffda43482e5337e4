/*
 * Controls navigation inside the feedback WebView. A closePage URL with the custom scheme finishes
 * the activity, http and https pages load in the same WebView, and any other scheme is handed to
 * an app through ACTION_VIEW. On SSL errors in debug builds, it logs the error and cancels the
 * load.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

class FeedbackWebViewClient extends WebViewClient {
    public final FeedBackWebViewActivity activity;

    public FeedbackWebViewClient(FeedBackWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (DebugUtils.isDebug()) {
            LogUtils.e("FeedBackWebViewActivity", "onReceivedSslError: " + error);
            if (handler != null) {
                handler.cancel();
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Checked first so that the page can close the activity even though the URL is not http or
        // https.
        if (url.startsWith("tinygame://closePage")) {
            activity.finish();
            return true;
        }
        LogUtils.d("FeedBackWebViewActivity", "shouldOverrideUrlLoading: " + url);
        // Loading web links in place keeps them inside this WebView instead of opening a browser.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.e("FeedBackWebViewActivity", "shouldOverrideUrlLoading: " + url, e);
            }
        }
        // Every branch returns true, so the WebView never handles a URL by itself.
        return true;
    }
}
