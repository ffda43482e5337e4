/*
 * Hosts the personal-assets web page inside a wrapped WebView below a custom title bar. init wires
 * the title bar and reads the package, app id, session and from-outside extras from the intent. It
 * then builds the wrapper once, with query parameters and a page-finished handler that picks a
 * decorative background from the loaded URL, and loads the personal-assets URL. Back presses first
 * step through web history. At the first page, an activity opened from outside starts the personal
 * center before closing. onDestroy detaches and destroys the WebView.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;

import com.xiaomi.milogsdk.log.Log;
import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.DarkThemeUtil;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.views.CommonTitleBar;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;
import com.xiaomi.minigame.gameplatformlib.common.web.HapWebConstant;
import com.xiaomi.minigame.gameplatformlib.common.web.client.IWebViewClientHandler;
import com.xiaomi.minigame.gameplatformlib.common.web.view.HapWebViewWrapper;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

import miuix.appcompat.app.LayoutUiModeHelper;

public class PersonalAssetsActivity extends BaseActivity implements HapWebViewWrapper.OnRefreshListener {
  private static final String TAG = "PersonalAssetsActivity";
  public static final int defaultCode = 0;

  public HapWebViewWrapper webViewWrapper;
  public CommonTitleBar titleBar;
  public FrameLayout container;
  public View background;
  public Drawable couponBackground;
  public Drawable adCardBackground;

  public String packageName;
  public Long appId;
  // 是否从外部打开
  public boolean fromOutside;

  @Override
  public final View createContentView() {
    return LayoutInflater.from(this).inflate(R.layout.activity_personal_assets, null);
  }

  @Override
  public final void init(Bundle savedInstanceState) {
    container = findViewById(R.id.webview_container);
    titleBar = findViewById(R.id.personal_assets_title_bar);
    background = findViewById(R.id.bg);

    titleBar.getBackBtn().setOnClickListener(v -> {
      PersonalCenterDataReport.reportClick(packageName,
          AccountConstant.Page.PAGE_PERSONAL_ASSETS,
          AccountConstant.Action.CLICK_BACK);
      finish();
    });
    titleBar.resetColor();
    couponBackground = ContextCompat.getDrawable(this, R.drawable.bg_coupon_details);
    adCardBackground = ContextCompat.getDrawable(this, R.drawable.bg_adv_card_details);

    Intent intent = getIntent();
    if (intent == null) {
      LogUtils.e(TAG, "Intent is null, Params will not be initialized");
    } else {
      // 安全的从 Intent 中获取参数并设置默认值
      packageName = intent.getStringExtra("packageName");
      appId = intent.getLongExtra("appId", 0L);

      if (TextUtils.isEmpty(packageName)) {
        LogUtils.e(TAG, "pkg is empty, finish activity");
        // finish() only schedules the close, so the rest of init still runs and builds the wrapper
        // with the empty package name.
        finish();
      } else {
        String tenantSessionId = intent.getStringExtra("tenant_session_id");
        String packageRuntime = intent.getStringExtra("host_runtime");
        // The report manager's session fields change only when both extras are non-empty;
        // otherwise earlier values are kept.
        if (!TextUtils.isEmpty(tenantSessionId) && !TextUtils.isEmpty(packageRuntime)) {
          MainProcessPlatformReportManager reporter = MainProcessPlatformReportManager.getInstance();
          reporter.tenantSessionId = tenantSessionId;
          reporter.hostRuntime = packageRuntime;
        }
        fromOutside = intent.getBooleanExtra("extra_from_outside", false);
      }
    }

    if (webViewWrapper == null) {
      HapWebViewWrapper.Builder builder = new HapWebViewWrapper.Builder(this);
      builder.addParam("packageName", packageName);
      builder.addParam("darkMode", String.valueOf(DarkThemeUtil.isDarkMode()));
      // Orientation is read from the application context's configuration, so "true" or "false"
      // reflects the device orientation when the wrapper is built.
      builder.addParam("isPortrait", String.valueOf(Log.applicationContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT));
      // For example, appId 12345 becomes "12345", while 0 becomes an empty string.
      builder.addParam("devAppId", appId == 0 ? "" : String.valueOf(appId));
      builder.addParam("gameServiceVersion", AppUtils.getVersionName(this, "com.xiaomi.gamecenter.sdk.service"));
      builder.clientHandlers.add(new IWebViewClientHandler() {
        @Override
        public void onPageFinished(WebView view, String url) {
          if (DebugUtils.isDebug()) {
            LogUtils.d(TAG, "onPageFinished url = " + url);
          }
          Drawable backgroundDrawable = null;
          // A URL containing "coupon-detail" in light mode gets the coupon background, and
          // "ad-card-detail" gets the ad-card one. Dark mode, an empty URL or any other page hides
          // the background view and restores the title bar color.
          if (!TextUtils.isEmpty(url) && url.contains("coupon-detail") && !DarkThemeUtil.isDarkMode()) {
            backgroundDrawable = couponBackground;
          } else if (!TextUtils.isEmpty(url) && url.contains("ad-card-detail") && !DarkThemeUtil.isDarkMode()) {
            backgroundDrawable = adCardBackground;
          }
          if (backgroundDrawable != null) {
            background.setVisibility(View.VISIBLE);
            background.setBackground(backgroundDrawable);
            // The title bar is made transparent so the decorative background shows behind it.
            titleBar.setColor(Color.TRANSPARENT);
          } else {
            background.setVisibility(View.GONE);
            titleBar.resetColor();
          }
        }
      });
      builder.refreshListener = this;
      builder.errorText = getString(R.string.webview_dialog_welfare_loading_fail);
      builder.retryText = getString(R.string.webview_dialog_welfare_loading_retry);
      builder.errorIcon = R.drawable.icon_personal_assets_error;
      webViewWrapper = builder.build();
      webViewWrapper.setOnTitleChangedListener(new EntryWriter(this));
      // A transparent WebView lets the background view behind the container show through on the
      // coupon and ad-card pages.
      webViewWrapper.getWebView().setBackgroundColor(Color.TRANSPARENT);
      webViewWrapper.getWebView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
      container.addView(webViewWrapper);
    }
    // The page is loaded on every init, even when a wrapper already exists.
    webViewWrapper.loadUrl(HapWebConstant.PersonalAssets);

    View decorView = getWindow().getDecorView();
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(new DecorViewLayoutListener(this, decorView));

    // The title bar's top margin becomes the status bar height, so it sits below the status bar.
    // This only applies when its layout params support margins.
    ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
      int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
      marginLayoutParams.setMargins(
          marginLayoutParams.leftMargin,
          statusBarHeight,
          marginLayoutParams.rightMargin,
          marginLayoutParams.bottomMargin);
      titleBar.setLayoutParams(marginLayoutParams);
    }
    LayoutUiModeHelper.a(this);
    // If the web view has history, back goes one page back. Otherwise this callback disables
    // itself and re-dispatches, so the next handler closes the activity instead of calling this
    // callback again in a loop.
    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        if (webViewWrapper != null && webViewWrapper.webView.canGoBack()) {
          webViewWrapper.goBack();
        } else {
          if (fromOutside) {
            navigateToPersonalCenter(PersonalAssetsActivity.this);
          }
          setEnabled(false);
          getOnBackPressedDispatcher().onBackPressed();
        }
      }
    });
  }

  /**
   * setPackage limits the implicit intent to this app. Any failure to start, such as no matching
   * activity, is logged and ignored, so back navigation still completes.
   */
  public final void navigateToPersonalCenter(Context context) {
    try {
      Intent intent = new Intent("com.xiaomi.minigame.action.PERSONAL_CENTER");
      intent.addCategory("android.intent.category.DEFAULT");
      intent.putExtra("packageName", packageName);
      intent.setPackage(context.getPackageName());
      context.startActivity(intent);
    } catch (Exception e) {
      LogUtils.e(TAG, "navigate to personal center error:", e);
    }
  }

  @Override
  public final void onRecycle() {
  }

  @Override
  public final void onRefresh() {
    // The wrapper calls this because init registered the activity as its refreshListener.
    webViewWrapper.refresh();
  }

  @Override
  public final void onDestroy() {
    // The wrapper is removed from its container before it stops loading and is destroyed. Setting
    // it to null makes the back handlers skip the web-history check afterwards.
    if (webViewWrapper != null) {
      container.removeView(webViewWrapper);
      webViewWrapper.getWebView().stopLoading();
      webViewWrapper.getWebView().destroy();
      webViewWrapper = null;
    }
    super.onDestroy();
  }

  @Override
  public final void onBackPressed() {
    if (webViewWrapper != null && webViewWrapper.webView.canGoBack()) {
      webViewWrapper.goBack();
    } else {
      // The personal center opens here only when no enabled dispatcher callback remains; an
      // enabled callback does its own navigation.
      if (fromOutside && !getOnBackPressedDispatcher().hasEnabledCallbacks()) {
        navigateToPersonalCenter(this);
      }
      super.onBackPressed(); // 调用父类方法
    }
  }
}
