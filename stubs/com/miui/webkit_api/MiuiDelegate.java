package com.miui.webkit_api;

/**
 * Stand-in for the vendor WebView's extension interface. The framework WebView has none:
 * WebView.getMiuiDelegate() and getGlobalSettings() give null.
 */
public abstract class MiuiDelegate {

    public static GlobalSettings getGlobalSettings() {
        return null;
    }

    public abstract void setWebViewClient(MiuiWebViewClient client);

    public interface GlobalSettings {
        void setWebGLNoValidateEnabled(boolean enabled);
    }
}
