/*
 * Loads a terms page in a WebView: start passes the url and title as intent extras, and init reads
 * them back, finishing at once when the url is empty. Back walks the page history before closing
 * the screen, and onRecycle tears the WebView down.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.minigame.gamebaselib.NetConstants;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.views.CommonTitleBar;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

import app.listeners.ViewClickHandler;

/**
 * A web page of the platform's terms (user agreement, privacy policy) under a title bar. Back
 * walks the page history first.
 */
public class UserAgreementActivity extends BaseActivity {
    private static final String TAG = "UserAgreementActivity";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    /**
     * The user agreement page, on the same placeholder host as the privacy policy (the server setting points it at its server).
     */
    public static String userAgreementUrl = NetConstants.host("https://privacy.example") + "/minigame/user-agreement.html";

    public CommonTitleBar titleBar;
    public WebView webView;

    /**
     * A null context or empty url is logged and nothing is launched; the title may be null. A
     * context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            LogUtils.e(TAG, "start failed, no context or url");
            return;
        }
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.user_agreement_web_layout, null);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.web_title_bar);
        webView = findViewById(R.id.webview);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Checked before any WebView setup, so a screen with no page closes without configuring or
        // loading anything.
        if (TextUtils.isEmpty(url)) {
            LogUtils.e(TAG, "url is empty, finish");
            finish();
            return;
        }
        titleBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        titleBar.setBackBtnClickListener(new ViewClickHandler(this, 8));
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for the page's scripts; file access is off so the page
        // cannot load local files through file URLs.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRecycle() {
        if (webView != null) {
            // Stops loading, detaches the view from its parent and only then destroys it; nulling
            // the field makes onBackPressed skip the history check afterwards.
            webView.stopLoading();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
