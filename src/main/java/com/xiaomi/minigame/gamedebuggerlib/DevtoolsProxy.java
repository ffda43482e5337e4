/*
 * Keeps a single devtools socket per process in a static field guarded by the class lock.
 * requestWebsocket starts a connection only when the stored debug launch carries a URL and no
 * socket is held. The listener sends the register message once the socket opens, and a failure or
 * close clears the field so a later call can connect again.
 */
package com.xiaomi.minigame.gamedebuggerlib;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameDebuggerUtils;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Tells the developer's devtools that the debugged game is running: a websocket to the address
 * of the debug config's "websocketUrl", which registers the game ({"type": "register",
 * "packageName", "pid"}). One socket per process.
 */
public class DevtoolsProxy {
    private static final String TAG = "DevtoolsProxy";
    /**
     * Non-null from the moment a connection is requested until onFailure or onClosed runs, so it
     * also blocks a second request while the first is still connecting.
     */
    private static WebSocket webSocket;

    public static synchronized void requestWebsocket(Context context) {
        String url = GameDebuggerUtils.getConfig(context, "websocketUrl", null);
        if (TextUtils.isEmpty(url) || webSocket != null) {
            return;
        }
        Request request;
        try {
            // OkHttp rejects a malformed URL or one that is not http(s) or ws(s) with
            // IllegalArgumentException; logging and returning leaves webSocket null.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "devtools websocket url invalid", e);
            return;
        }
        // Callbacks run on OkHttp threads and take the same lock, so a quick failure cannot clear
        // the field before this assignment lands.
        webSocket = NetworkUtils.getOkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                JSONObject register = new JSONObject();
                try {
                    register.put("type", "register");
                    register.put("packageName", GameResourceManager.getInstance().packageName);
                    register.put("pid", Process.myPid());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                socket.send(register.toString());
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                LogUtils.e(TAG, "devtools websocket failed", t);
                synchronized (DevtoolsProxy.class) {
                    webSocket = null;
                }
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                synchronized (DevtoolsProxy.class) {
                    webSocket = null;
                }
            }
        });
    }
}
