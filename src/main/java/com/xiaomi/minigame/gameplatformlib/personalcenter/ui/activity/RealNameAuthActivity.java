package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.minigame.gamebaselib.GameBasicAttributeManager;
import com.xiaomi.minigame.gamebaselib.utils.DarkThemeUtil;
import com.xiaomi.minigame.gamebaselib.utils.IdentifierUtils;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

public class RealNameAuthActivity extends BaseActivity {

    public WebView webView;

    public String url;

    @Override
    public final boolean needFullScreen() {
        return false;
    }

    @Override
    public final View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_real_name_auth, null);
    }

    @Override
    public final void init(Bundle savedInstanceState) {
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
        }
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        // 禁用多个系统接口，防止通过非同源域的JavaScript来访问本地文件
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.setWebViewClient(new ClosePageWebViewClient(this));
        // The existing query is kept and three parameters are appended. String.valueOf(1) gives
        // "1", refresh is always "true", and darkMode follows the current theme as "true" or
        // "false".
        String targetUrl = Uri.parse(url).buildUpon().appendQueryParameter("hideTitleBar", String.valueOf(1))
                .appendQueryParameter("refresh", String.valueOf(true))
                .appendQueryParameter("darkMode", String.valueOf(DarkThemeUtil.isDarkMode()))
                .build().toString();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Account cookies are written only when a cached user exists. The oaid, hybridVersion and
        // agent cookies are written in every case. Each setCookie call sets one name=value pair
        // for the target URL.
        UserInfo userInfo = GameAccountManager.INSTANCE.getCachedUserInfo();
        if (userInfo != null) {
            cookieManager.setCookie(targetUrl, "uuid=" + userInfo.getUserId());
            cookieManager.setCookie(targetUrl, "avatarUrl=" + userInfo.getAvatarUrl());
            cookieManager.setCookie(targetUrl, "token=" + userInfo.getToken());
            cookieManager.setCookie(targetUrl, "nickName=" + userInfo.getNickname());
        }
        cookieManager.setCookie(targetUrl, "oaid=" + IdentifierUtils.getOAID(this));
        cookieManager.setCookie(targetUrl, "hybridVersion=" + (GameBasicAttributeManager.getInstance().hybridVersion));
        cookieManager.setCookie(targetUrl, "agent=tinygame");

        // flush writes the cookies to persistent storage before the page is loaded.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.flush();

        webView.loadUrl(targetUrl);
    }

    @Override
    public final void onBackPressed() {
        // Back first walks back through pages inside the WebView and closes the activity only when
        // there is no page history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onRecycle() {
        // The WebView stops loading and is removed from its parent before destroy. The field is
        // then set to null so onBackPressed's null check skips the destroyed view.
        if (webView != null) {
            webView.clearHistory();
            webView.stopLoading();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    static class ClosePageWebViewClient extends WebViewClient {
       public final RealNameAuthActivity activity;

        @Override
        public final boolean shouldOverrideUrlLoading( WebView view,
                                                 WebResourceRequest request) {
            // An exact string match, so any added query or different case does not close the page.
            // Returning true in both branches means the WebView never navigates on its own; every
            // other URL is loaded explicitly with loadUrl.
            if (request.getUrl().toString().equals("tinygame://closePage")) {
                activity.finish();
            } else {
                view.loadUrl(request.getUrl().toString());
            }
            return true;
        }

        public ClosePageWebViewClient(RealNameAuthActivity activity) {
            super();
            this.activity = activity;
        }
    }
}
