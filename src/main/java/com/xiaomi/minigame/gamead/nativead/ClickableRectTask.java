/*
 * Converts the clickable area reported in page units into device pixels using the interface's
 * density and stores it on the web view, where GameNativeWebView uses it to filter touches.
 */
package com.xiaomi.minigame.gamead.nativead;

import android.graphics.Rect;
import android.util.Log;

/**
 * Applies the clickable rectangle reported by the ad page to the web view, scaled by the density.
 */
public final class ClickableRectTask implements Runnable {

    public final GameNativeAdJsInterface jsInterface;

    public final double left;
    public final double top;
    public final double width;
    public final double height;

    public ClickableRectTask(GameNativeAdJsInterface jsInterface, double left, double top, double width,
            double height) {
        this.jsInterface = jsInterface;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        GameNativeWebView webView = jsInterface.adView.webView;
        // Negative values are rejected outright; a zero width or height still passes and yields an
        // empty rect, which contains() never matches.
        if (webView == null || left < 0 || top < 0 || width < 0 || height < 0) {
            return;
        }

        double density = jsInterface.density;
        int clickableLeft = (int) (left * density);
        int clickableTop = (int) (top * density);
        // Right and bottom are offsets from the truncated left and top, e.g. left 10, top 20,
        // width 100, height 50 at density 2.75 give left 27, top 55, right (int)(275+27)=302,
        // bottom (int)(137.5+55)=192.
        int clickableRight = (int) (width * density + clickableLeft);
        int clickableBottom = (int) (height * density + clickableTop);

        // Lazy creation and the set() happen as one step under the web view's monitor.
        synchronized (webView) {
            if (webView.clickableRect == null) {
                webView.clickableRect = new Rect();
            }

            webView.clickableRect.set(clickableLeft, clickableTop, clickableRight, clickableBottom);
            Log.i("GameNativeWebView", "current ad clickable rect:" + webView.clickableRect.toString());
        }
    }

}
