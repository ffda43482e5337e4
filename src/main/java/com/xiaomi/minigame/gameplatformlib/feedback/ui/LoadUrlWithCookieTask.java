package com.xiaomi.minigame.gameplatformlib.feedback.ui;

/**
 * Loads the page once its cookies are set (kind 1), unless the screen is gone.
 */
public final class LoadUrlWithCookieTask implements Runnable {
    public final int kind;
    public final FeedBackWebViewActivity activity;
    public final String url;

    public LoadUrlWithCookieTask(int kind, FeedBackWebViewActivity activity, String url) {
        this.kind = kind;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        if (activity.webView != null && !activity.isFinishing()) {
            activity.webView.loadUrl(url);
        }
    }
}
