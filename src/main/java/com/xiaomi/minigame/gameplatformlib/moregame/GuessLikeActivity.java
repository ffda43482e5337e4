/*
 * Shows the recommendation H5 page in a web view built in init, passing the game's package name
 * and the dark-mode flag to the page as parameters. The back key first walks back through the
 * page's history and only then leaves the activity. onRecycle destroys the web view and drops the
 * reference.
 */
package com.xiaomi.minigame.gameplatformlib.moregame;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.minigame.gamebaselib.utils.DarkThemeUtil;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.web.HapWebConstant;
import com.xiaomi.minigame.gameplatformlib.common.web.view.HapWebViewWrapper;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

/**
 * "Guess you like": the full recommendation page of the "more games" sheet, an H5 page.
 */
public class GuessLikeActivity extends BaseActivity {
    public HapWebViewWrapper webViewWrapper;

    @Override
    public View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_guess_like, null);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        TextView titleView = findViewById(R.id.guess_title);
        titleView.setText(R.string.title_guess_you_like);
        findViewById(R.id.iv_back).setOnClickListener(new MoreGameClickListener(this, 2));
        HapWebViewWrapper.Builder builder = new HapWebViewWrapper.Builder(this);
        builder.addParam("packageName", GameResourceManager.getInstance().packageName);
        builder.addParam("darkMode", String.valueOf(DarkThemeUtil.isDarkMode()));
        // The refresh listener is given the same URL that is loaded below.
        builder.refreshListener = new GuessLikeRefreshListener(this, HapWebConstant.GuessLike);
        webViewWrapper = builder.build();
        ViewGroup container = findViewById(R.id.guess_webview_container);
        container.addView(webViewWrapper);
        webViewWrapper.loadUrl(HapWebConstant.GuessLike);
    }

    @Override
    public void onBackPressed() {
        // The null check matters after onRecycle has cleared the field; back then goes straight to
        // the activity.
        if (webViewWrapper != null && webViewWrapper.webView.canGoBack()) {
            webViewWrapper.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRecycle() {
        if (webViewWrapper != null) {
            // Destroying the web view and clearing the field means a later back press skips the
            // web history.
            webViewWrapper.getWebView().destroy();
            webViewWrapper = null;
        }
    }
}
