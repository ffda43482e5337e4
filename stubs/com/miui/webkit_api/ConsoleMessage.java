package com.miui.webkit_api;

/**
 * Stand-in for the vendor WebView's console message: the framework's.
 */
public class ConsoleMessage {
    public final android.webkit.ConsoleMessage message;

    public ConsoleMessage(android.webkit.ConsoleMessage message) {
        this.message = message;
    }

    public String message() {
        return message.message();
    }
}
