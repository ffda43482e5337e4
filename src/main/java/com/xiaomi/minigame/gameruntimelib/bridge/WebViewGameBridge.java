/*
 * Exposes host functions to game JavaScript in a WebView through @JavascriptInterface methods:
 * reading game and subpackage scripts, menu button bounds, screen size, extension calls, reload
 * and capsule menu updates. Status reports go through handleGameStatus; when a repeated first
 * frame is ignored, a task posted 200 ms later reports a status-8 first paint and sets
 * webglPainted. Async calls use a JsAsyncBridge, and this bridge becomes its router once
 * attachAsyncBridge has run.
 */
package com.xiaomi.minigame.gameruntimelib.bridge;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import androidx.activity.StringJoins;

import com.xiaomi.minigame.gamebaselib.utils.GameScreenUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThreadUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.GameExtensionManager;
import com.xiaomi.minigame.gamebridgelib.bridge.JsAsyncBridge;
import com.xiaomi.minigame.gamebridgelib.event.ReloadGameEvent;
import com.xiaomi.minigame.gamebridgelib.event.UpdateCapsuleMenuEvent;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewGameBridge extends BaseGameBridge {
    /**
     * Runs on the shared handler; status 8 with WebGL always posts the first-render event, and
     * webglPainted is set only after that.
     */
    public final Runnable pendingRunnable = new Runnable() {
        @Override
        public final void run() {
            LogUtils.i("BaseGameBridge", "set first webgl paint");
            handleGameStatus(8, 1, true);
            webglPainted = true;
        }
    };

    public WebViewGameBridge(GameExtensionManager extensionManager) {
        super(extensionManager);
    }


    @Override
    public final void ignoreSecondFrame() {
        super.ignoreSecondFrame();
        // Delays the first-paint report by 200 ms instead of posting it now.
        ThreadUtils.getHandlerInstance().postDelayed(pendingRunnable, 200);
    }

    @JavascriptInterface
    public String getAsyncBridgeUrl() {
        JsAsyncBridge asyncBridge = this.asyncBridge;
        if (asyncBridge == null) {
            // Empty until attachAsyncBridge has been called.
            return "";
        }
        return asyncBridge.getUrl();
    }

    public final void attachAsyncBridge(JsAsyncBridge asyncBridge) {
        this.asyncBridge = asyncBridge;
        // The router holds this bridge, so routed calls reach the same extension manager as
        // invoke.
        asyncBridge.setRouter(new AsyncCallRouter(this));
    }

    @JavascriptInterface
    public String readSource(String filePath) {
        return readGameSource(filePath);
    }

    @JavascriptInterface
    public String readSourceByPackage(String name) {
        return readSubpackageSource(name);
    }

    @JavascriptInterface
    public String getMenuButtonBoundingClientRect() {
        return getMenuButtonRect();
    }

    @JavascriptInterface
    public void reload() {
        EventBus.getDefault().post(new ReloadGameEvent());
    }

    @JavascriptInterface
    public void recordCountEvent(String type, String name, String param) {
        // Only checks that param is valid JSON; a parse failure is printed and not passed back to
        // JavaScript.
        try {
            new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void recordCalculateEvent(String type, String name, String value, String param) {
        try {
            // Also requires value to parse as a long; either failure is printed and swallowed.
            new JSONObject(param);
            Long.parseLong(value);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String invoke(String name, String module, String param, String callbackId, int moduleId) {
        // The extension manager takes moduleId before callbackId, the reverse of this method's
        // parameter order.
        return extensionManager.invoke(name, module, param, moduleId, callbackId).toJSON().toString();
    }

    @JavascriptInterface
    public void updateCapsuleMenu(boolean editing) {
        EventBus bus = EventBus.getDefault();
        UpdateCapsuleMenuEvent event = new UpdateCapsuleMenuEvent();
        event.show = editing;
        bus.post(event);
    }

    @JavascriptInterface
    public void setGameStatus(int param, int supportWebGL, boolean supportWebGl) {
        Log.i("JsInterfaceProxyEx", StringJoins.y("setGameStatus ", param, " ", supportWebGL, " supportWebGl:").append(supportWebGl).toString());
        // The second int is passed on as the sub-status and the boolean as WebGL support.
        handleGameStatus(param, supportWebGL, supportWebGl);
    }

    @JavascriptInterface
    public String _getScreenInfo() {
        JSONObject jSONObject = new JSONObject();
        try {
            Activity activity = GameResourceManager.getInstance().getActivity();
            int gameScreenWidth = GameScreenUtils.getGameScreenWidth(activity);
            int gameScreenHeight = GameScreenUtils.getGameScreenHeight(activity);
            float displayDensity = GameScreenUtils.getDisplayDensity(activity);
            jSONObject.put("screenWidth", gameScreenWidth);
            jSONObject.put("screenHeight", gameScreenHeight);
            // The window size is reported as equal to the game screen size.
            jSONObject.put("windowWidth", gameScreenWidth);
            jSONObject.put("windowHeight", gameScreenHeight);
            jSONObject.put("systemDensity", displayDensity);
        } catch (Exception e) {
            // Any exception is logged, and the keys set so far are returned.
            LogUtils.e("JsInterfaceProxy", "getScreenInfo error:" + e.getMessage());
        }
        return jSONObject.toString();
    }
}
