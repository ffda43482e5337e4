/*
 * Builds the view that hosts the JS console: when the TBS toggle is on and the SDK's QbSdk class
 * loads, it pushes two loader settings into the SDK and constructs the SDK WebView reflectively.
 * Any failure along that path falls back to a plain android.webkit.WebView with a black
 * background. Either way the view starts GONE and is inserted at index 0 of the container, filling
 * it. setEnableTbsWebView only changes views created by later createWebView calls, so it must run
 * before createWebView to matter.
 */
package com.u3d.webglhost.runtime.console;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.util.ReflectionWrapper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * JsConsole的帮助类，也是一个通用层
 *
 */
public class JsConsoleHelper {
    public static final String LOG_TAG = "Host_Console";

    /**
     * Read only inside createWebView. Because it starts true, the TBS path is tried whenever the
     * SDK classes are on the classpath, unless a caller turns it off first.
     */
    private static boolean tbsWebViewEnabled = true; // 默认启用

    private static final String QBSDK_CLASS_NAME = "com.tencent.smtt.sdk.QbSdk";
    private static final String WEBVIEW_CLASS_NAME = "com.tencent.smtt.sdk.WebView";
    private static final String TBS_SETTINGS_CLASS_NAME = "com.tencent.smtt.export.external.TbsCoreSettings";
    public static final String VALUE_CALLBACK_CLASS_NAME = "com.tencent.smtt.sdk.ValueCallback";
    private static final String INIT_TBS_SETTINGS_METHOD = "initTbsSettings";

    public static void setEnableTbsWebView(boolean enable) {
        tbsWebViewEnabled = enable;
    }

    /**
     * Returns true only if every reflective step succeeds. Any exception, including a missing
     * class, field or method, is logged and turns into false, which makes createWebView skip the
     * TBS WebView and use the platform one.
     */
    private static boolean initTbsSettings(){
        try {
            Map<String, Object> map = new HashMap<>();
            ReflectionWrapper reflectionWrapper1 = ReflectionWrapper.forName(TBS_SETTINGS_CLASS_NAME);
            String TBS_SETTINGS_USE_SPEEDY_CLASSLOADER;
            try {
                // The key strings are read from the SDK's own constants at runtime instead of
                // being written here, so the map keys always match what the loaded SDK expects.
                Field field = reflectionWrapper1.getField("TBS_SETTINGS_USE_SPEEDY_CLASSLOADER");
                Object result = field.get(reflectionWrapper1.target);
                TBS_SETTINGS_USE_SPEEDY_CLASSLOADER = (String) result;
            } catch (IllegalAccessException e) {
                throw new ReflectionWrapper.ReflectionException(e);
            }
            ReflectionWrapper reflectionWrapper2 = ReflectionWrapper.forName(TBS_SETTINGS_CLASS_NAME);
            String TBS_SETTINGS_USE_DEXLOADER_SERVICE;
            try {
                Field field1 = reflectionWrapper2.getField("TBS_SETTINGS_USE_DEXLOADER_SERVICE");
                Object result = field1.get(reflectionWrapper2.target);
                TBS_SETTINGS_USE_DEXLOADER_SERVICE = (String) result;
            } catch (IllegalAccessException e) {
                throw new ReflectionWrapper.ReflectionException(e);
            }
            // Both settings are switched on by mapping their keys to Boolean true before the map
            // is handed to the SDK's initTbsSettings.
            map.put(TBS_SETTINGS_USE_SPEEDY_CLASSLOADER,true);
            map.put(TBS_SETTINGS_USE_DEXLOADER_SERVICE,true);
            ReflectionWrapper qbSdk=ReflectionWrapper.forName(QBSDK_CLASS_NAME);
            qbSdk.invoke(INIT_TBS_SETTINGS_METHOD,map);
            return true;
        }catch ( Exception e){
            ULog.error(LOG_TAG,"Failed to init tbs",e);
            return false;
        }
    }

    /**
     * 创建可用的WebView对象
     *
     * @param context   上下文
     * @param container 承载WebView的容器
     * @return 宿主需要使用的WebView对象
     */
    public static ViewGroup createWebView(@NonNull Context context, @NonNull ViewGroup container) {
        ViewGroup webView = null;
        // The && short-circuits, so when the toggle is off isTbsAvailable is not called and its
        // availability log line is never written.
        if (tbsWebViewEnabled && isTbsAvailable()) {
            if (initTbsSettings()) {
                try {
                    ReflectionWrapper reflectionWrapper = ReflectionWrapper.forName(WEBVIEW_CLASS_NAME);
                    // Uses the SDK class's constructor that takes a Context. A ReflectionException
                    // is logged and leaves webView null, which hands control to the fallback
                    // below.
                    webView = (ViewGroup) reflectionWrapper.newInstance(context).target;
                    ULog.debug(LOG_TAG, "TBS WebView created");
                } catch (ReflectionWrapper.ReflectionException e) {
                    ULog.debug(LOG_TAG, "Failed to create TBS WebView", e);
                }
            }
        }

        // Reached when the toggle is off, the SDK class is missing, settings init failed or
        // construction failed.
        if (webView == null) {
            webView = new WebView(context);
            webView.setBackground(new ColorDrawable(Color.BLACK));
            ULog.debug(LOG_TAG, "android.webkit.WebView created");
        }
        // The view stays hidden until a caller shows it. Index 0 makes it the first child, so the
        // container's other children draw on top of it.
        webView.setVisibility(View.GONE);
        container.addView(webView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    /**
     * 是否可以使用TBS内核
     *
     * @return 能否使用TBS开关
     */
    public static boolean isTbsAvailable() {
        boolean result = false;
        try {
            // Class.forName with one argument also initializes the class, so its static
            // initializers run here. Only QbSdk is probed; the WebView and settings classes are
            // first touched in createWebView.
            Class.forName(QBSDK_CLASS_NAME);// 只检测类能否加载
            result = true;
            ULog.info(LOG_TAG, "TBS WebView available");
        } catch (ClassNotFoundException ignored) {
            ULog.info(LOG_TAG, "TBS WebView is not available");
        }
        return result;
    }

}
