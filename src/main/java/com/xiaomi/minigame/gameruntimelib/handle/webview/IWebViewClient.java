/*
 * Declares no methods; WebViewRuntimeHandle implements it.
 */
package com.xiaomi.minigame.gameruntimelib.handle.webview;

public interface IWebViewClient {}
