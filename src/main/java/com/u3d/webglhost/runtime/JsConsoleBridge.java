package com.u3d.webglhost.runtime;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.u3d.webglhost.Host;
import com.u3d.webglhost.runtime.console.JsConsole;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The object the vConsole page reaches as {@code android}. Messages for the page wait here until
 * the page calls {@link #onReady()}; then the host sends them (Host.sendVConsoleHistoryMsg).
 * The page takes messages through {@code window.hostConsole.receive(type, payload)} and log
 * requests through {@code window.hostConsole.requestLogs()}.
 */
public class JsConsoleBridge {
    private final Host host;
    private volatile boolean ready;
    private final List<String> stashedScripts = new ArrayList<>();

    /**
     * The activity shows the console page; the bridge itself needs only the host.
     */
    public JsConsoleBridge(Activity activity, Host host) {
        this.host = host;
    }

    public boolean isReady() {
        return ready;
    }

    @JavascriptInterface
    public void onReady() {
        ready = true;
        host.sendVConsoleHistoryMsg();
    }

    public synchronized void stashMessage(int type, String payload) {
        stashedScripts.add(buildScript(type, payload));
    }

    /**
     * Sends the stashed messages to the console page, oldest first.
     */
    public synchronized void flush(JsConsole console) {
        for (String script : stashedScripts) {
            console.evaluateJavascript(script, null);
        }
        stashedScripts.clear();
    }

    public static String buildScript(int type, String payload) {
        return "window.hostConsole&&window.hostConsole.receive(" + type + ","
                + JSONObject.quote(payload == null ? "" : payload) + ");";
    }

    public static String buildLogRequestScript() {
        return "window.hostConsole&&window.hostConsole.requestLogs();";
    }
}
