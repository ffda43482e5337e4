/*
 * Launch helpers for deep links, installed apps and an in-app web page, plus package version
 * lookups. Links with one of the known hybrid-app prefixes can be rewritten by convertHapLink into
 * the mini-game scheme. buildDeepLinkWithChannelId builds that scheme directly, with a channel id
 * in the query. Version and package lookups go through PackageManager and fall back to 0, "1.0" or
 * null when the package can't be read. startDeepLink and startFullScreenWebActivity add
 * FLAG_ACTIVITY_NEW_TASK when the context isn't an activity.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.Source;

public class AppUtils {
    public static final String TAG = "AppUtils";
    public static final String GAME_CENTER_APP = "com.xiaomi.gamecenter"; // 游戏中心 PACKAGE
    private static final String SCHEME_XIAOMI_MINIGAME = "com.xiaomi.minigame";
    private static final String AUTHORITY_XIAOMI_MINIGAME = "minigame.xiaomi.com";

    /**
     * isMatchedPrefix checks these in order, and any match makes convertHapLink rewrite the link.
     */
    private static final String[] MIUI_DEEP_LINK_PREFIXES = {
            "http://hybrid.miui.com/app/",
            "https://hybrid.miui.com/app/",
            "http://hybrid.xiaomi.com/app/",
            "https://hybrid.xiaomi.com/app/",
            "com.miui.hybrid://hybrid.xiaomi.com/app/"
    };

    /**
     * %s takes the package name. The trailing '?' starts an empty query, to which Uri.Builder
     * appends parameters.
     */
    private static final String MINI_GAME_DEEPLINK =  SCHEME_XIAOMI_MINIGAME + "://" + AUTHORITY_XIAOMI_MINIGAME + "/game/%s?";
    private static final String PARAM_SOURCE = "__SRC__";

    // 游戏中心 GameService 版本号
    public static final long GAME_SERVICE_VERSION_CODE = 8801800;

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * With clearTask set, NEW_TASK plus CLEAR_TASK starts the target in a fresh task whatever the
     * context. Any exception, including ActivityNotFoundException, returns false, so true means
     * only that startActivity did not throw.
     */
    public static boolean startDeepLink(Context context, String deepLink, boolean clearTask) {
        if (context == null || TextUtils.isEmpty(deepLink)) {
            if (DebugUtils.isDebug()) {
                LogUtils.w(TAG, "startDeepLink failed: context is null or deepLink is empty.");
            }
            return false;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            if (clearTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (DebugUtils.isDebug()) {
                LogUtils.i(TAG, "AppUtils#startDeepLink, uri = " + deepLink);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "startDeepLink exception, deepLink=" + deepLink, e);
            return false;
        }
    }

    public static boolean startDeepLink(Context context, String deepLink) {
        return startDeepLink(context, deepLink, false);
    }

    /**
     * Returns 0 when the package is missing or the lookup throws. checkVersion therefore fails any
     * positive requirement for an app that isn't installed.
     */
    public static int getVersionCode(Context context, String pkgName) {
        PackageInfo info = null;
        try {
            PackageManager pm = context.getPackageManager();
            info = pm.getPackageInfo(pkgName, 16384);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName(Context context, String pkgName) {
        PackageInfo info = null;
        try {
            PackageManager pm = context.getPackageManager();
            info = pm.getPackageInfo(pkgName, 16384);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // "1.0" is returned when the package can't be read.
        return info != null ? info.versionName : "1.0";
    }

    /**
     * 构建带渠道号的 DeepLink
     */
    public static String buildDeepLinkWithChannelId(String packageName, String channelId) {
        // The channel id goes into the query twice. It is placed inside the Source JSON under
        // __SRC__, and also stands alone as quickAppStChannel. appendQueryParameter
        // percent-encodes the JSON.
        String prefix = String.format(MINI_GAME_DEEPLINK, packageName);

        Source source = new Source();
        source.putInternal("channelId", channelId);
        String sourceStr = source.toJson().toString();

        Uri uri = Uri.parse(prefix);
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.appendQueryParameter(PARAM_SOURCE, sourceStr);
        // 保留兼容快应用
        uriBuilder.appendQueryParameter("quickAppStChannel", channelId);

        return uriBuilder.toString();
    }

    /**
     * 检测指定包名的 App 版本号是否满足某一个版本号
     */
    public static boolean checkVersion(String pkg, long versionCode) {
        // Uses the application's base context, so ApplicationGame must be initialised before this
        // is called.
        Context context = ApplicationGame.getInstance().getApplication().getBaseContext();
        return getVersionCode(context, pkg) >= versionCode;
    }

    /**
     * DeepLink 格式调整
     * eg. convertHapLink(https://hybrid.miui.com/app/s123456666)
     *
     * @return converted dp
     */
    public static String convertHapLink(String deeplink) {
        // A null, empty or non-matching link is returned unchanged. For a match, the scheme and
        // authority are replaced while the query and fragment are kept, and each "/app/" in the
        // path becomes "/game/"; for example, the path /app/s123456666 becomes /game/s123456666.
        if (!isMatchedPrefix(deeplink)) {
            return deeplink;
        }

        Uri srcUri = Uri.parse(deeplink);
        String path = srcUri.getPath();

        Uri.Builder builder = srcUri.buildUpon()
                .scheme(SCHEME_XIAOMI_MINIGAME)
                .authority(AUTHORITY_XIAOMI_MINIGAME);
        if (!TextUtils.isEmpty(path)) {
            String targetPath = path.replace("/app/", "/game/");
            builder.path(targetPath);
        }
        LogUtils.i(TAG, "AppUtil#convertHapLink = " + builder.toString());
        return builder.toString();
    }

    public static PackageInfo getPackageInfo(Context context, String pkgName) {
        // Returns null for a null or empty name and for a package that isn't installed. Only
        // NameNotFoundException is caught.
        if (pkgName == null || pkgName.isEmpty()) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        return getPackageInfo(context, pkgName) != null;
    }

    private static boolean isMatchedPrefix(String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        for (String prefix : MIUI_DEEP_LINK_PREFIXES) {
            if (deeplink.startsWith(prefix)) {
                if (DebugUtils.isDebug()) {
                    LogUtils.i(TAG, "Original dp = " + deeplink + ", matched prefix = " + prefix);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns quietly when the package has no launch intent. setFlags replaces the launch intent's
     * existing flags, and it is applied only when the context is an Application.
     */
    public static void launchApp(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty() || context == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(pkgName);
        if (launchIntent == null) {
            if (DebugUtils.isDebug()) {
                LogUtils.w(TAG, "launchApp failed, pkgName=" + pkgName);
            }
            return;
        }
        // 使用 Application Context 启动时需要设置 NEW_TASK 标记
        if (context instanceof Application) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(launchIntent);
        } catch (Exception e) {
            LogUtils.e(TAG, "launchApp failed, pkgName=" + pkgName, e);
        }
    }

    public static final String ACTION_DEFAULT_WEB = "com.xiaomi.minigame.action.DEFAULT_WEB";
    public static final String PKG_DEFAULT_WEB = "com.xiaomi.minigame.gameplatformlib.common.web.DefaultWebActivity";
    public static final String KEY_WEB_URL = "openUrl";

    /**
     * The target is named by class within the caller's own package, so the web activity must be
     * declared in the same app. The URL travels under "openUrl".
     */
    public static void startFullScreenWebActivity(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            LogUtils.w(TAG, "全屏Web页跳转失败：context为空 或 URL为空");
            return;
        }

        try {
            Intent intent = new Intent(ACTION_DEFAULT_WEB);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(KEY_WEB_URL, url);
            intent.setClassName(context.getPackageName(), PKG_DEFAULT_WEB);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "全屏Web页跳转失败，url=" + url, e);
        }
    }

    public static final String TINY_GAME_APP = "com.xiaomi.tinygame";
    public static final String PKG_GAME_SERVICE = "com.xiaomi.gamecenter.sdk.service"; // 游戏中心 Service
}
