package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RealNameAuthActivity$1 extends WebViewClient {
   public final RealNameAuthActivity activity;

    @Override
    public final boolean shouldOverrideUrlLoading( WebView view,
                                             WebResourceRequest request) {
        if (request.getUrl().toString().equals("tinygame://closePage")) {
            activity.finish();
        } else {
            view.loadUrl(request.getUrl().toString());
        }
        return true;
    }

    public RealNameAuthActivity$1(RealNameAuthActivity activity) {
        super();
        this.activity = activity;
    }
}
