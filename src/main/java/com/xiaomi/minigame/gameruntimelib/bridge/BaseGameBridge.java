/*
 * Shared host side of the game bridge: static helpers read game scripts out of the installed
 * package and report the menu button's bounds as JSON, while handleGameStatus turns status codes
 * from the game into EventBus events. When a first render is already done and WebGL is supported,
 * handleGameStatus calls ignoreSecondFrame instead of posting, and subclasses can override it.
 * AsyncCallRouter unpacks a call packed as a JSON array and hands it to the extension manager.
 */
package com.xiaomi.minigame.gameruntimelib.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.GameExtensionManager;
import com.xiaomi.minigame.gamebridgelib.bridge.JsAsyncBridge;
import com.xiaomi.minigame.gamebridgelib.event.GameFirstRenderActionEvent;
import com.xiaomi.minigame.gamebridgelib.event.JsSdkStateChangedEvent;
import com.xiaomi.minigame.gamebridgelib.io.RpkSource;
import com.xiaomi.minigame.gamebridgelib.io.TextReader;
import com.xiaomi.minigame.gamebridgelib.manager.GameJsResourceManager;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.view.BaseGameRootView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseGameBridge {
    /**
     * Null until a subclass attaches one; getAsyncBridgeUrl returns an empty string while it is
     * null.
     */
    public JsAsyncBridge asyncBridge;
    public final GameExtensionManager extensionManager;
    /**
     * Read by handleGameStatus to decide whether a status 1 or 2 still counts as the first render.
     */
    public boolean firstRenderDone = false;
    /**
     * Set by the WebView subclass once its delayed first-paint task has run.
     */
    public boolean webglPainted = false;

    public BaseGameBridge(GameExtensionManager extensionManager) {
        this.extensionManager = extensionManager;
    }

    /**
     * Hook for a repeated first frame; here it only logs, and subclasses add behaviour.
     */
    public void ignoreSecondFrame() {
        LogUtils.i("BaseGameBridge", "ignore second frame, use first webgl paint");
    }

    /**
     * Returns null when no game root view exists. Example: a visible rect with left 10, top 20,
     * right 110 and bottom 60 yields width 100 and height 40 alongside the four edges. A
     * JSONException is logged, and the keys already put are still returned.
     */
    public static String getMenuButtonRect() {
        BaseGameRootView rootView = GameResourceManager.getInstance().getGameRootView();
        if (rootView == null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        Rect buttonVisibleRect = rootView.getButtonVisibleRect();
        try {
            jSONObject.put("width", buttonVisibleRect.width());
            jSONObject.put("height", buttonVisibleRect.height());
            jSONObject.put("left", buttonVisibleRect.left);
            jSONObject.put("top", buttonVisibleRect.top);
            jSONObject.put("right", buttonVisibleRect.right);
            jSONObject.put("bottom", buttonVisibleRect.bottom);
        } catch (JSONException e) {
            LogUtils.e("BaseGameBridge", "parse error:", e);
        }
        return jSONObject.toString();
    }

    public static String readGameSource(String filePath) {
        GameJsResourceManager manager = GameJsResourceManager.getInstance();
        Context context = CommonHelpers.c();
        String packageName = GameResourceManager.getInstance().packageName;
        // The TextReader singleton check and the read both run while this method holds the
        // resource manager's lock.
        synchronized (manager.lock) {
            if (TextReader.instance == null) {
                TextReader.instance = new TextReader();
            }
            RpkSource source = new RpkSource(context, packageName, filePath);
            try {
                InputStream stream = source.openStream();
                if (stream != null) {
                    return FileUtils.readStreamAsString(stream, true);
                }
            } catch (IOException e) {
                LogUtils.e("TextReader", "Fail to read source", e);
            }
            // Reached when the stream is null or when opening or reading it threw an IOException.
            return null;
        }
    }

    public static String readSubpackageSource(String name) {
        ManifestAppInfo appInfo = GameResourceManager.getInstance().getManifestAppInfo();
        if (appInfo == null) {
            LogUtils.e("BaseGameBridge", "readSourceByPackageInternal appInfo is null");
            return null;
        }
        List<SubpackageInfo> subpackageInfoList = appInfo.getSubpackageInfoList();
        if (DebugUtils.isDebug()) {
            CommonHelpers.y("subPackageName=", name, "BaseGameBridge");
        }
        String str = null;
        // Takes the resource path of the first subpackage whose name matches; with no match str
        // stays null and the empty check below returns null.
        Iterator<SubpackageInfo> it = subpackageInfoList.iterator();
        while (true) {
            if (it.hasNext()) {
                SubpackageInfo next = it.next();
                if (next.getName().equals(name)) {
                    str = next.getGameRes();
                    break;
                }
            } else {
                break;
            }
        }
        if (TextUtils.isEmpty(str)) {
            LogUtils.e("BaseGameBridge", "readSourceByPackageInternal resource is null");
            return null;
        }
        // A resource path that does not end in .js gets main.js appended, e.g. "sub/" becomes
        // "sub/main.js".
        if (!str.endsWith(".js")) {
            str = str.concat("main.js");
        }
        if (TextReader.instance == null) {
            TextReader.instance = new TextReader();
        }
        RpkSource source = new RpkSource(CommonHelpers.c(), GameResourceManager.getInstance().packageName, str);
        try {
            InputStream stream = source.openStream();
            if (stream != null) {
                return FileUtils.readStreamAsString(stream, true);
            }
        } catch (IOException e) {
            LogUtils.e("TextReader", "Fail to read source", e);
        }
        return null;
    }

    /**
     * Status 0 posts JsSdkStateChangedEvent for sub-status 0 and GameFirstRenderActionEvent for
     * sub-status 1. Status 2 posts the first-render event only while firstRenderDone is false.
     * Status 8 always posts it, and so does status 1 unless a first render is done and WebGL is
     * supported, in which case ignoreSecondFrame runs instead. Any other status does nothing.
     */
    public final void handleGameStatus(int status, int subStatus, boolean supportWebGl) {
        if (status != 0) {
            if (status != 1) {
                if (status == 2) {
                    if (!firstRenderDone) {
                        EventBus.getDefault().post(new GameFirstRenderActionEvent());
                        return;
                    }
                    return;
                } else if (status != 8) {
                    return;
                }
            }
            if (!firstRenderDone || !supportWebGl || status != 1) {
                EventBus.getDefault().post(new GameFirstRenderActionEvent());
                return;
            } else {
                ignoreSecondFrame();
                return;
            }
        }
        if (subStatus == 0) {
            EventBus.getDefault().post(new JsSdkStateChangedEvent());
        } else if (subStatus == 1) {
            EventBus.getDefault().post(new GameFirstRenderActionEvent());
        }
    }

    public final void updateStatus(int status, int subStatus, boolean supportWebGl) {
        handleGameStatus(status, subStatus, supportWebGl);
    }

    /**
     * Routes async bridge calls to the extension manager of the WebView bridge it was built with.
     */
    static class AsyncCallRouter implements JsAsyncBridge.Router {
        public final WebViewGameBridge bridge;

        public AsyncCallRouter(WebViewGameBridge bridge) {
            this.bridge = bridge;
        }

        @Override
        public final String route(Object param) throws JSONException {
            // Expects a JSON array [name, module, param, callbackId, moduleId]; e.g.
            // ["n","m","{}","cb7",3] becomes invoke("n","m","{}",3,"cb7"). Missing entries become
            // empty strings or 0, and a string that is not an array throws JSONException to the
            // caller.
            JSONArray array = new JSONArray((String) param);
            return bridge.extensionManager.invoke(array.optString(0),
                    array.optString(1),
                    array.optString(2),
                    array.optInt(4),
                    array.optString(3)).toJSON().toString();
        }
    }
}
