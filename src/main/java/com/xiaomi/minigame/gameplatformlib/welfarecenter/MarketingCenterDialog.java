/*
 * Builds a bottom-anchored, full-width dialog that hosts a WelfareWebView. It exposes WelfareJSApi
 * to the page under a fixed JavaScript name and loads a URL built from the config. The page's
 * calls arrive on WelfareJSApi and are moved onto the UI executor before they touch the dialog.
 * dismiss destroys the web view before closing the dialog.
 */
package com.xiaomi.minigame.gameplatformlib.welfarecenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DarkThemeUtil;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.model.MarketingDialogConfig;

/**
 * The welfare center as a bottom sheet over the game: the welfare H5 page with the game's
 * package, source and welfare type. The page may ask for a native alert or close the sheet.
 */
public class MarketingCenterDialog extends Dialog {
    public static final int DEFAULT_VALUE = 0;
    public final Context context;
    public final MarketingDialogConfig config;
    public WelfareWebView webView;

    public MarketingCenterDialog(Context context, MarketingDialogConfig config) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window feature requests have to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_marketing_center);
        Window window = getWindow();
        if (window != null) {
            // A transparent background, bottom gravity, full width and wrap-content height make
            // the window sit as a sheet at the screen's bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        webView = new WelfareWebView(context);
        WelfareJSApi jsApi = new WelfareJSApi();
        jsApi.dialog = this;
        // The page reaches the bridge as window.miniGameWelfareCenterDialog; the object gets its
        // dialog reference first so its calls can dismiss the sheet.
        webView.addJavascriptInterface(jsApi, "miniGameWelfareCenterDialog");
        ViewGroup container = findViewById(R.id.welfare_webview_container);
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrlWithCookie(buildUrl());
    }

    public final String buildUrl() {
        // Example: package com.example.game, a null fromPage, an empty moduleId and light mode
        // append ?packageName=com.example.game&from=&darkMode=false to the base URL.
        Uri.Builder builder = Uri.parse(WelfareWebConstant.WEB_URL).buildUpon();
        builder.appendQueryParameter("packageName", config.getGamePackageName());
        builder.appendQueryParameter("from", config.getFromPage() == null ? "" : config.getFromPage());
        if (!TextUtils.isEmpty(config.getModuleId())) {
            builder.appendQueryParameter("welfareType", config.getModuleId());
        }
        builder.appendQueryParameter("darkMode", String.valueOf(DarkThemeUtil.isDarkMode()));
        return builder.build().toString();
    }

    @Override
    public void dismiss() {
        // Nulling the field makes a second dismiss, such as the close button followed by the
        // page's close call, skip the destroy.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.dismiss();
    }

    /**
     * What the welfare page may ask of the sheet.
     */
    public static class WelfareJSApi {
        public MarketingCenterDialog dialog;

        @JavascriptInterface
        public void showAlertDialog(String title, String message, String buttonText) {
            // JavascriptInterface methods are called on a WebView background thread, so the work
            // is posted to the UI executor.
            Executors.ui().execute(new AlertDialogTask(this, title, message, buttonText));
        }

        @JavascriptInterface
        public void closeDialog() {
            Executors.ui().execute(() -> dialog.dismiss());
        }
    }
}
