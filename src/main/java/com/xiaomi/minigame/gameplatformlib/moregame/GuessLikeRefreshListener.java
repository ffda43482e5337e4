/*
 * Pull-to-refresh handler for GuessLikeActivity's web view that reloads the fixed path, but only
 * while the network is connected; offline refreshes do nothing.
 */
package com.xiaomi.minigame.gameplatformlib.moregame;

import com.xiaomi.minigame.gamefeaturelib.geolocation.location.LocationUtils;
import com.xiaomi.minigame.gameplatformlib.common.web.view.HapWebViewWrapper;

public final class GuessLikeRefreshListener implements HapWebViewWrapper.OnRefreshListener {
    private final GuessLikeActivity activity;
    private final String path;

    public GuessLikeRefreshListener(GuessLikeActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onRefresh() {
        if (LocationUtils.isNetworkConnected(activity)) {
            // Blanks the current page with an empty document.write, then resets the wrapper before
            // the path loads again.
            activity.webViewWrapper.webView.loadUrl("javascript:document.write(\"\");");
            activity.webViewWrapper.reset();
            activity.webViewWrapper.load(path);
        }
    }
}
