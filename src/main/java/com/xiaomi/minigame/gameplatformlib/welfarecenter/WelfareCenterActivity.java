/*
 * Hosts a web page in a full-screen activity. start packs a page type, a package name and a source
 * into the Intent. init turns those extras and the current dark-mode flag into string parameters
 * for a HapWebViewWrapper, registers a WelfareWebViewJsCall under the name miniGameWelfareCenter,
 * attaches the wrapper to the content frame and loads WelfareWebConstant.WEB_URL. The
 * webViewWrapper field is shared by refresh, back handling and teardown; onRecycle destroys its
 * WebView and sets it to null, which is why onBackPressed checks for null.
 */
package com.xiaomi.minigame.gameplatformlib.welfarecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.minigame.gamebaselib.utils.DarkThemeUtil;
import com.xiaomi.minigame.gameplatformlib.common.web.view.HapWebViewWrapper;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

/**
 * The welfare center as a full screen: the welfare H5 page with the welfare bridge
 * (miniGameWelfareCenter); install-state changes are passed on to the page.
 */
public class WelfareCenterActivity extends BaseActivity implements HapWebViewWrapper.OnRefreshListener {
    public static final int DEFAULT_VALUE = 0;
    public static final String EXTRA_PAGE_TYPE = "page_type";
    public static final String EXTRA_PACKAGE_NAME = "packageName";
    public static final String EXTRA_FROM = "from";
    public HapWebViewWrapper webViewWrapper;

    public static void start(Context context, int pageType, String packageName, String from) {
        Intent intent = new Intent(context, WelfareCenterActivity.class);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_FROM, from);
        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public View createContentView() {
        return new FrameLayout(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        HapWebViewWrapper.Builder builder = new HapWebViewWrapper.Builder(this);
        builder.addParam("packageName", getIntent().getStringExtra(EXTRA_PACKAGE_NAME));
        // When the extra is missing, the value falls back to DEFAULT_VALUE and the page receives
        // "0"; dark mode arrives as "true" or "false".
        builder.addParam("pageType", String.valueOf(getIntent().getIntExtra(EXTRA_PAGE_TYPE, DEFAULT_VALUE)));
        builder.addParam("from", getIntent().getStringExtra(EXTRA_FROM));
        builder.addParam("darkMode", String.valueOf(DarkThemeUtil.isDarkMode()));
        builder.refreshListener = this;
        webViewWrapper = builder.build();
        WelfareWebViewJsCall jsCall = new WelfareWebViewJsCall();
        jsCall.context = this;
        // The object is registered before loadUrl because a WebView exposes injected objects to a
        // page only from the next load onward.
        webViewWrapper.getWebView().addJavascriptInterface(jsCall, "miniGameWelfareCenter");
        ((FrameLayout) findViewById(android.R.id.content)).addView(webViewWrapper);
        webViewWrapper.loadUrl(WelfareWebConstant.WEB_URL);
    }

    @Override
    public void onRefresh() {
        webViewWrapper.reset();
        webViewWrapper.loadUrl(WelfareWebConstant.WEB_URL);
    }

    @Override
    public void onBackPressed() {
        // Web history is used first; the activity closes only when the page cannot go back or the
        // wrapper has already been released.
        if (webViewWrapper != null && webViewWrapper.webView.canGoBack()) {
            webViewWrapper.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRecycle() {
        if (webViewWrapper != null) {
            webViewWrapper.getWebView().destroy();
            webViewWrapper = null;
        }
    }
}
