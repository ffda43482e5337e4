/*
 * Methods that the welfare-center page calls through the JavaScript bridge. They open the
 * customer-service page, copy text, start deep links, open the system browser, report installed
 * games, return the store app's version and report login state. Each method depends on the context
 * that WelfareWebView assigns after construction. Results go back to the page as booleans or
 * strings; the installed-games answer is serialized as a JSON string.
 */
package com.xiaomi.minigame.gameplatformlib.welfarecenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedBackWebViewActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 福利中心 web 页 js 调用方法.
 */
public class WelfareWebViewJsCall {
    private static final String TAG = "WelfareWebViewJsCall";

    /**
     * 上下文
     */
    public Context context;

    /**
     * H5打开客服页面
     *
     * @param url 客服页面地址
     */
    @JavascriptInterface
    public void jumpToCustomerService(String url) {
        // With no context, or with an empty URL, the call returns without opening anything.
        if (context != null) {
            if (url == null || url.isEmpty()) {
                if (DebugUtils.isDebug()) {
                    LogUtils.w(TAG, "jumpToCustomerService failed, url=" + url);
                }
                return;
            }
            Intent intent = new Intent(context, FeedBackWebViewActivity.class);
            intent.putExtra("url", url);
            // The package name is sent explicitly as null, and need_cookie asks the feedback page
            // to send cookies with its request.
            intent.putExtra("pakagename", (String) null);
            intent.putExtra("need_cookie", true);
            context.startActivity(intent);
        }
    }

    /**
     * H5复制到粘贴板
     *
     * @param content 剪贴板内容
     * @return 内容非空时返回 true
     */
    @JavascriptInterface
    public boolean copyToClipboard(String content) {
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has no label; only the text content matters.
            ClipData clip = ClipData.newPlainText(null, content);
            clipboard.setPrimaryClip(clip);
            return true;
        }
        return false;
    }

    /**
     * H5通过 deep link 调起应用
     *
     * @param url URL
     * @return 调起结果
     */
    @JavascriptInterface
    public boolean startDeepLink(String url) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            if (DebugUtils.isDebug()) {
                LogUtils.w(TAG, "startDeepLink failed, deepLink=" + url);
            }
            return false;
        }
        // The URL first passes through convertHapLink, and the page receives whatever
        // AppUtils.startDeepLink reports.
        return AppUtils.startDeepLink(context, AppUtils.convertHapLink(url));
    }

    /**
     * H5打开浏览器
     *
     * @param url URL
     * @return 是否成功打开
     */
    @JavascriptInterface
    public boolean openInBrowser(String url) {
        if (context == null) {
            return false;
        }
        if (url == null || url.isEmpty()) {
            if (DebugUtils.isDebug()) {
                LogUtils.w(TAG, "openInBrowser failed, url=" + url);
            }
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        // The intent is tied to one browser package. If that app is missing, startActivity throws,
        // the exception is caught and logged, and false is returned.
        intent.setPackage("com.android.browser");
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "openInBrowser: " + e.getMessage());
        }
        return false;
    }

    /**
     * H5查询游戏是否安装
     *
     * @param pkgList pkgList 包名列表
     * @return pkg 为key value为1已安装 0为未安装
     */
    @JavascriptInterface
    public String isAppsInstalled(String[] pkgList) {
        JSONObject jsonObject = new JSONObject();
        List<AppMeteInfo> installedGameList = GameDownloadInstallManager.getInstance().getInstalledGameList();
        // Package names go into a set so that each lookup in the loop below is constant time.
        Set<String> installedGamePkgList = new HashSet<>();
        for (AppMeteInfo appMeteInfo : installedGameList){
            installedGamePkgList.add(appMeteInfo.getAppInfo().getPackageName());
        }
        try {
            // For example, with game a installed and pkgList ["a","b"], the result is
            // {"a":1,"b":0}. A repeated name overwrites its own key. A null name throws
            // JSONException, which ends the loop and leaves the entries added so far.
            for (String pkg : pkgList) {
                jsonObject.put(pkg, installedGamePkgList.contains(pkg) ? 1 : 0);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "isAppsInstalled: " + e.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * H5获取应用商店版本号
     *
     * @return 版本号
     */
    @JavascriptInterface
    public String getMarketVersion() {
        PackageInfo packageInfo = AppUtils.getPackageInfo(context, "com.xiaomi.market");
        // When no package info is found, the page gets an empty string instead of a version
        // number.
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : "";
    }

    /**
     * 检查是否登录
     *
     * @return true 已登录， false 未登录
     */
    @JavascriptInterface
    public boolean isLogin() {
        UserInfo userInfo = GameAccountManager.getUserInfo();
        // A user object is not enough on its own; it must also pass valid().
        return userInfo != null && userInfo.valid();
    }

}
