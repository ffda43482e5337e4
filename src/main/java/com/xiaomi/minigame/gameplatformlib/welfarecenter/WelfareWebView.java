/*
 * Sets up a WebView for the welfare-center page. Every constructor runs the same setup: JavaScript
 * and DOM storage are on, file access is off, and zoom is allowed without on-screen controls. Page
 * titles are forwarded to an optional listener, and a WelfareWebViewJsCall bridge is exposed to
 * the page. Callers should load pages through loadUrlWithCookie. That method writes the user,
 * device and version cookies for the URL before loading, so the page's first request already
 * carries them.
 */
package com.xiaomi.minigame.gameplatformlib.welfarecenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.utils.IdentifierUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;

/**
 * 福利中心 web 页.
 */
public class WelfareWebView extends WebView {

    /**
     * Set in setupWebView. It is read later for the OAID lookup and handed to the JS bridge.
     */
    public Context context;
    @Nullable
    public IWebListener titleListener;

    public WelfareWebView(@NonNull Context context) {
        super(context);
        setupWebView(context);
    }

    public WelfareWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupWebView(context);
    }

    public WelfareWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebView(context);
    }

    /**
     * Final, so a subclass cannot change the setup that all three constructors run.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView(Context context) {
        setBackgroundColor(Color.WHITE);
        this.context = context;
        WebSettings webSettings = getSettings();
        // 启用支持 JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        // 设置支持不支持访问文件系统
        webSettings.setAllowFileAccess(false);
        // 关闭跨域访问
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        // 启用 DOM Storage
        webSettings.setDomStorageEnabled(true);

        // 适应WEB里面的内容，就是宽度填满屏幕
        webSettings.setUseWideViewPort(true);
        // 设置支持双指缩控制
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works through the built-in controller, but the zoom buttons stay hidden.
        webSettings.setDisplayZoomControls(false);
        // 设置页面适应浏览器大小
        webSettings.setLoadWithOverviewMode(true);
        // 设置页面户布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // 关闭媒体资源播放前点击事件
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // Only the default behaviour runs here, so navigation stays inside this WebView.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // No listener is needed; when none is set, titles are dropped.
                if (titleListener != null) {
                    titleListener.onTitleReceived(title);
                }
            }
        });
        // This relies on this.context being assigned earlier in setupWebView; if the order is
        // swapped, the bridge gets a null context and its methods do nothing or return false.
        WelfareWebViewJsCall jsCall = new WelfareWebViewJsCall();
        jsCall.context = this.context;
        // Page scripts reach the bridge methods through the global name miniGameWelfareCenter.
        addJavascriptInterface(jsCall, "miniGameWelfareCenter");
    }

    /**
     * Cookies must be written before loadUrl so that the initial request includes them.
     */
    public final void loadUrlWithCookie(String url) {
        setCookie(url);
        loadUrl(url);
    }

    private void setCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        UserInfo userInfo = GameAccountManager.getUserInfo();
        // With no logged-in user, only the oaid and hybridVersion cookies are written.
        if (userInfo != null) {
            cookieManager.setCookie(url, "userId=" + userInfo.getUserId());
            String avatarUrl = userInfo.getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                try {
                    Uri uri = Uri.parse(avatarUrl);
                    String scheme = uri.getScheme();
                    if ("http".equals(scheme)) {
                        avatarUrl = uri.buildUpon().scheme("https").build().toString();
                    }
                } catch (Exception e) {
                    LogUtils.e("WelfareWebView", "convertUrl error: ", e);
                }
            }
            // This runs even when avatarUrl is empty; a null value concatenates to the text
            // "null".
            cookieManager.setCookie(url, "avatarUrl=" + avatarUrl);
            cookieManager.setCookie(url, "token=" + userInfo.getToken());
            cookieManager.setCookie(url, "nickName="+userInfo.getNickname());
        }

        // Written whether or not a user is logged in.
        cookieManager.setCookie(url, "oaid=" + IdentifierUtils.getOAID(context));
        cookieManager.setCookie(url, "hybridVersion=13090001");

    }

    /**
     * Passing null stops title forwarding.
     */
    public void setTitleListener(@Nullable IWebListener titleListener) {
        this.titleListener = titleListener;
    }

    /**
     * 接收 web 页面标题.
     */
    public interface IWebListener {
        /**
         * 接收 web 页面标题.
         *
         * @param title web 页面标题
         */
        void onTitleReceived(String title);
    }

}
