/*
 * Shows one platform H5 URL in its own screen: start packs the URL, package name and source into
 * an Intent, and init reads the URL back, builds a HapWebViewWrapper, mirrors its page titles in
 * the title bar and loads it. The activity is the wrapper's refresh listener, so onRefresh reloads
 * the same URL from a clean state. onRecycle stops and destroys the WebView.
 */
package com.xiaomi.minigame.gameplatformlib.common.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.views.CommonTitleBar;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.web.view.HapWebViewWrapper;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

import app.listeners.ViewClickHandler;

/**
 * A full-screen platform H5 page: the URL of extra "openUrl" in a HapWebViewWrapper under a title
 * bar that shows the page's title. Back walks the page history first.
 */
public class DefaultWebActivity extends BaseActivity implements HapWebViewWrapper.OnRefreshListener {
    private static final String TAG = "DefaultWebActivity";
    public static final String EXTRA_PACKAGE_NAME = "packageName";
    public static final String EXTRA_FROM = "from";

    public HapWebViewWrapper webViewWrapper;
    public CommonTitleBar titleBar;
    public String url;

    public static void start(Context context, Class<? extends Activity> activityClass, String pkg, String url, String from) {
        // An empty URL starts nothing, since init would only finish the screen at once.
        if (context == null || TextUtils.isEmpty(url)) {
            LogUtils.w(TAG, "start: context or url is empty");
            return;
        }
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(AppUtils.KEY_WEB_URL, url);
        intent.putExtra(EXTRA_PACKAGE_NAME, pkg);
        intent.putExtra(EXTRA_FROM, from);
        // A context that is not an activity has no task to join, so the screen is started in a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_default_web, null);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        url = getIntent().getStringExtra(AppUtils.KEY_WEB_URL);
        if (TextUtils.isEmpty(url)) {
            LogUtils.w(TAG, "init: no url to open");
            finish();
            return;
        }
        titleBar = findViewById(R.id.web_title_bar);
        titleBar.setBackBtnClickListener(new ViewClickHandler(this, 16));
        HapWebViewWrapper.Builder builder = new HapWebViewWrapper.Builder(this);
        builder.refreshListener = this;
        webViewWrapper = builder.build();
        webViewWrapper.setOnTitleChangedListener(title -> titleBar.setTitle(title));
        ViewGroup container = findViewById(R.id.web_view_container);
        container.addView(webViewWrapper);
        // load rather than loadUrl: no builder params were added, and the URL opens exactly as it
        // was passed.
        webViewWrapper.load(url);
    }

    @Override
    public void onRefresh() {
        // reset clears the failed state and the history, so after the reload, back leaves the
        // screen instead of returning to the failed page.
        webViewWrapper.reset();
        webViewWrapper.load(url);
    }

    @Override
    public void onBackPressed() {
        // webViewWrapper is null after onRecycle, and then back closes the activity directly.
        if (webViewWrapper != null && webViewWrapper.webView.canGoBack()) {
            webViewWrapper.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRecycle() {
        if (webViewWrapper != null) {
            // Loading is stopped before destroy, and the field is cleared so that onBackPressed no
            // longer reaches the destroyed WebView.
            webViewWrapper.getWebView().stopLoading();
            webViewWrapper.getWebView().destroy();
            webViewWrapper = null;
        }
    }
}
