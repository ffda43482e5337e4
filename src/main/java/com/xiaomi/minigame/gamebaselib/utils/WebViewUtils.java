/*
 * Builds per-app WebView storage paths and sets the process-wide data directory suffix for both
 * the platform and MIUI WebViews. Paths prefix the appId with webview_ or miui_webview_, putting
 * data in an app-private directory and cache under the cache directory. Suffixes join the current
 * process name and appId, separating each process and app pair.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;

import java.io.File;

/**
 * WebView 相关
 */

public class WebViewUtils {
    private static final String TAG = WebViewUtils.class.getSimpleName();
    private static final String WEBVIEW_PREFIX = "webview_";
    private static final String MIUI_WEBVIEW_PREFIX = "miui_webview_";

    /**
     * Lets the platform suffix be set at most once per process; it stays false when the call
     * throws, so a later call retries.
     */
    private static boolean sHasSetDataDirectory = false;
    /**
     * 获取 Data 存储路径
     */
    @RequiresApi(Build.VERSION_CODES.P)
    public static File getWebViewData(Context context, String appId) {
        // getDir creates the directory if absent, and the platform adds an app_ prefix to its
        // name.
        return context.getDir(WEBVIEW_PREFIX + appId, Context.MODE_PRIVATE);
    }

    /**
     * 获取 cache 存储路径
     */
    @RequiresApi(Build.VERSION_CODES.P)
    public static File getWebViewCache(Context context, String appId) {
        // Only builds the File; unlike the data variant, nothing is created on disk.
        return new File(context.getCacheDir(), WEBVIEW_PREFIX + appId);
    }


    /**
     * 获取 Data 存储路径
     */
    @RequiresApi(Build.VERSION_CODES.P)
    public static File getMiWebViewData(Context context, String appId) {
        return context.getDir(MIUI_WEBVIEW_PREFIX + appId, Context.MODE_PRIVATE);
    }

    /**
     * 获取 cache 存储路径
     */
    @RequiresApi(Build.VERSION_CODES.P)
    public static File getMiWebViewCache(Context context, String appId) {
        return new File(context.getCacheDir(), MIUI_WEBVIEW_PREFIX + appId);
    }

    /**
     * 设置原生webview dataDirectory
     */
    public static void setAndroidWebViewDataDirectory(String appId) {
        if (!sHasSetDataDirectory) {
            try {
                WebView.setDataDirectorySuffix(ApplicationGame.getInstance().getCurrentProcessName() + "_" + appId);
                sHasSetDataDirectory = true;
            } catch (Exception exception) {
                Log.e(TAG, "setDataDirectory failed!", exception);
            }
        }
    }

    /**
     * 设置 Miui webview dataDirectory
     */
    public static void setMiuiWebViewDataDirectory(String appId) {
        try {
            // Failures are silently ignored, and unlike the platform setter nothing guards
            // repeated calls.
            com.miui.webkit_api.WebView.setDataDirectorySuffix(ApplicationGame.getInstance().getCurrentProcessName() + "_" + appId);
        } catch (Exception exception) {
        }
    }
}
