package com.miui.webkit_api;

/**
 * Stand-in for the vendor WebView's chrome client: the framework one's calls, with the vendor
 * types.
 */
public class WebChromeClient {

    /**
     * false lets the WebView log the message itself.
     */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
