/*
 * Shows the personal assets web page in a dialog over an activity, placed and sized by the
 * activity's orientation at creation time. show checks the activity and package before building,
 * and onCreate builds the web wrapper with the page parameters, loads the page, then sizes the
 * window. The wrapper field is the shared state: back walks its history, refresh reloads it, and
 * dismiss stops and destroys its web view and then clears the field, so later back or refresh
 * calls find null and skip the page.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.DarkThemeUtil;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.web.HapWebConstant;
import com.xiaomi.minigame.gameplatformlib.common.web.view.HapWebViewWrapper;

import app.listeners.ViewClickHandler;

/**
 * The personal assets web page as a dialog over the game: at the bottom in portrait, at the side
 * in landscape. Back walks the page history before closing.
 */
public class PersonalAssetsDialog extends Dialog implements HapWebViewWrapper.OnRefreshListener {
    private static final String TAG = "PersonalAssetsDialog";

    public final Activity activity;
    public final String packageName;
    /**
     * Set in onCreate and set back to null in dismiss; every method that uses it checks for null
     * first.
     */
    public HapWebViewWrapper webViewWrapper;

    public PersonalAssetsDialog(Activity activity, String packageName) {
        super(activity, R.style.PersonalAssetsDialogStyle);
        this.activity = activity;
        this.packageName = packageName;
    }

    /**
     * Returns null and shows nothing when the activity is null, finishing or destroyed, or the
     * package name is null or empty; otherwise it builds the dialog and shows it, which runs
     * onCreate on the first show.
     */
    public static PersonalAssetsDialog show(Activity activity, String packageName) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || TextUtils.isEmpty(packageName)) {
            LogUtils.e(TAG, "show failed: activity gone or package empty");
            return null;
        }
        PersonalAssetsDialog dialog = new PersonalAssetsDialog(activity, packageName);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the layout root's own layout params are dropped; the
        // window attributes set at the end of onCreate decide the dialog's size.
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_personal_assets, null);
        setContentView(content);
        content.findViewById(R.id.iv_back).setOnClickListener(new ViewClickHandler(this, 6));
        // Close goes through the overridden dismiss, so the web view is torn down too.
        content.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        HapWebViewWrapper.Builder builder = new HapWebViewWrapper.Builder(activity);
        builder.addParam("packageName", packageName);
        // Page parameters are strings: darkMode and isPortrait are sent as "true" or "false"
        // through String.valueOf.
        builder.addParam("darkMode", String.valueOf(DarkThemeUtil.isDarkMode(activity)));
        // Orientation is read once here; both the isPortrait page parameter and the window
        // placement below use this value, and this class does not recompute them later.
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        builder.addParam("isPortrait", String.valueOf(portrait));
        builder.addParam("gameServiceVersion", AppUtils.getVersionName(activity, AppUtils.PKG_GAME_SERVICE));
        // The dialog registers itself, so refresh callbacks from the wrapper arrive in onRefresh.
        builder.refreshListener = this;
        builder.errorText = activity.getString(R.string.webview_dialog_welfare_loading_fail);
        builder.retryText = activity.getString(R.string.webview_dialog_welfare_loading_retry);
        builder.errorIcon = R.drawable.icon_personal_assets_error;
        webViewWrapper = builder.build();
        // A transparent web view lets what lies behind it in the dialog show through while the
        // page draws.
        webViewWrapper.getWebView().setBackgroundColor(Color.TRANSPARENT);
        ((FrameLayout) content.findViewById(R.id.webview_container)).addView(webViewWrapper,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewWrapper.loadUrl(HapWebConstant.PersonalAssets);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Portrait fills the full width at the bottom with a height from resources; landscape
            // uses a fixed width and height from resources at the end edge, which is the right
            // side in left-to-right layouts.
            if (portrait) {
                window.setGravity(Gravity.BOTTOM);
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = activity.getResources().getDimensionPixelSize(R.dimen.personal_assets_dialog_height_portrait);
            } else {
                window.setGravity(Gravity.END);
                params.width = activity.getResources().getDimensionPixelSize(R.dimen.personal_assets_dialog_width_landscape);
                params.height = activity.getResources().getDimensionPixelSize(R.dimen.personal_assets_dialog_height_landscape);
            }
            // The changed attributes take effect only once they are passed back through
            // setAttributes.
            window.setAttributes(params);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's history; only when there is no history left, or the
        // wrapper is already gone, does the default back run, which cancels the dialog when it is
        // cancelable.
        if (webViewWrapper != null && webViewWrapper.webView.canGoBack()) {
            webViewWrapper.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        if (webViewWrapper != null) {
            webViewWrapper.refresh();
        }
    }

    @Override
    public void dismiss() {
        // The web view stops loading and is destroyed before the window goes away; the field is
        // then nulled, so a second dismiss skips the teardown and back or refresh never touch the
        // destroyed view.
        if (webViewWrapper != null) {
            webViewWrapper.getWebView().stopLoading();
            webViewWrapper.getWebView().destroy();
            webViewWrapper = null;
        }
        super.dismiss();
    }
}
