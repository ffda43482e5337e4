/*
 * Dispatches named calls from a game's script runtime to native handlers, reading the method name
 * and positional, typed arguments from a Bundle through abstract accessors that subclasses
 * implement. handleCustomBridge compares the name against a fixed set of strings and returns a
 * Pair of a Boolean and a value, or null when no name matches. Calls that post events, change game
 * status or only validate and report pair FALSE with an empty string; the rest pair TRUE with
 * their result. Source-reading calls resolve paths against the manifest's package and subpackages,
 * open them through RpkSource or the resource provider, and split long text into 15000-character
 * chunks. The manifest is held in a field that getManifestAppInfo fills lazily from
 * GameResourceManager, and every reader goes through that getter.
 */
package com.xiaomi.minigame.gameruntimelib.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import androidx.activity.StringJoins;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamebaselib.performance.monitor.GameNetworkMonitor;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebaselib.utils.GameScreenUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.SourceUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.GameExtensionManager;
import com.xiaomi.minigame.gamebridgelib.bridge.JsAsyncBridge;
import com.xiaomi.minigame.gamebridgelib.bridge.MetaDataSet;
import com.xiaomi.minigame.gamebridgelib.bridge.ModuleBridge;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.bridge.file.InternalUriUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.file.Resource;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamebridgelib.event.ReloadGameEvent;
import com.xiaomi.minigame.gamebridgelib.event.UpdateCapsuleMenuEvent;
import com.xiaomi.minigame.gamebridgelib.io.RpkSource;
import com.xiaomi.minigame.gamebridgelib.manager.GameEnvironment;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameDebuggerUtils;
import com.xiaomi.minigame.gamedownloadlib.preloadres.PreloadResourceHelper;
import com.xiaomi.minigame.gameruntimelib.event.RuntimeJsErrorEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses decide how arguments are stored in the Bundle; the typed helpers below expect type
 * code 0 for strings and 2 for booleans.
 */
public abstract class RuntimeGameBridge extends BaseGameBridge {
    /**
     * Captured once at construction from GameResourceManager and used as the Context for asset,
     * screen and package reads; it may be null, which several branches check before use.
     */
    public final Activity activity;
    public ManifestAppInfo manifestAppInfo;

    /**
     * Type code of argument i; getStringArg accepts only 0 and getBooleanArg only 2, and any other
     * code makes them return their defaults.
     */
    public abstract int getArgType(int i, Bundle bundle);

    public abstract Object getArgValue(int i, Bundle bundle);

    /**
     * Compared by checkParamCount before a branch reads its arguments, so a call with too few
     * arguments throws IllegalArgumentException before any argument is read.
     */
    public abstract int getArgsCount(Bundle bundle);

    public abstract String getMethodName(Bundle bundle);

    public RuntimeGameBridge(ManifestAppInfo manifestAppInfo, GameExtensionManager extensionManager) {
        super(extensionManager);
        this.activity = GameResourceManager.getInstance().getActivity();
        this.manifestAppInfo = manifestAppInfo;
    }

    /**
     * A non-null value, once found, stays cached. While GameResourceManager still has none, each
     * call asks again and may return null, which callers handle by falling back to an empty
     * package name or API version 100.
     */
    public final ManifestAppInfo getManifestAppInfo() {
        if (this.manifestAppInfo == null) {
            this.manifestAppInfo = GameResourceManager.getInstance().getManifestAppInfo();
        }
        return this.manifestAppInfo;
    }

    /**
     * Reads the method name first and throws on an empty one. Each branch checks its minimum
     * argument count, reads arguments by position and returns at once, so branch order does not
     * matter. An unknown name returns null. JSONException can escape only from building the
     * screen-size object.
     */
    public final Pair handleCustomBridge(Bundle bundle) throws JSONException {
        String methodName = getMethodName(bundle);
        if (TextUtils.isEmpty(methodName)) {
            throw new IllegalArgumentException("internal error, methodName is empty");
        }
        if (DebugUtils.isDebug()) {
            LogUtils.d("RuntimeGameBridge", "handleCustomBridge method:" + methodName);
        }
        int argsCount = getArgsCount(bundle);
        // The single argument is a JSON object whose fields are forwarded to the extension
        // manager; missing fields become empty strings, and a missing moduleInstId becomes -1.
        if (TextUtils.equals(methodName, "invoke")) {
            checkParamCount(methodName, argsCount, 1);
            String params = getStringArg(0, bundle);
            String response;
            try {
                JSONObject json = new JSONObject(params);
                String moduleName = json.optString("moduleName", "");
                String invokeMethodName = json.optString("methodName", "");
                String args = json.optString("args", "");
                String callbackId = json.optString("callbackId", "");
                int moduleInstId = json.optInt("moduleInstId", -1);
                if (DebugUtils.isDebug()) {
                    LogUtils.d("RuntimeGameBridge", "handleCustomBridge invoke params0:" + moduleName + ",params1:" + invokeMethodName + ",params2:" + args + ",params3:" + callbackId + ",params4:" + moduleInstId);
                }
                // The extension's response is serialized here, so the Pair always carries a plain
                // JSON String.
                response = this.extensionManager.invoke(moduleName, invokeMethodName, args, moduleInstId, callbackId).toJSON().toString();
            } catch (Exception e) {
                LogUtils.e("RuntimeGameBridge", "invoke method error", e);
                // Any failure, including unparsable JSON, is still wrapped in a code-200 response
                // whose content is the exception text, so the caller always receives a JSON
                // string.
                response = toSuccessJson(e.toString());
            }
            if (DebugUtils.isDebug()) {
                LogUtils.d("RuntimeGameBridge", "current invoke method rsp:" + response);
            }
            return new Pair(Boolean.TRUE, response);
        }
        // Reads the file named by the uri field of the JSON argument; on any error the text stays
        // empty, and one empty chunk is returned.
        if (TextUtils.equals(methodName, "readSourceSync")) {
            checkParamCount(methodName, argsCount, 1);
            String params = getStringArg(0, bundle);
            String source = "";
            try {
                if (DebugUtils.isDebug()) {
                    LogUtils.d("RuntimeGameBridge", "readSourceSyncInternal...params:" + params);
                }
                // readSourceByUri returns an empty string for empty, unknown or unreadable uris
                // instead of throwing.
                source = readSourceByUri(new JSONObject(params).optString("uri", ""));
            } catch (Exception e) {
                LogUtils.e("RuntimeGameBridge", "readSourceSync error.", e);
            }
            String[] chunks = splitIntoChunks(source);
            return new Pair(Boolean.TRUE, chunks);
        }
        // The result depends on the input. An empty argument leaves content as "", which gives one
        // empty chunk. An empty name sets it to null, which gives a zero-length array. A parse
        // error keeps "".
        if (TextUtils.equals(methodName, "readPackageFile")) {
            checkParamCount(methodName, argsCount, 1);
            String params = getStringArg(0, bundle);
            String content = "";
            if (!TextUtils.isEmpty(params)) {
                try {
                    if (DebugUtils.isDebug()) {
                        LogUtils.d("RuntimeGameBridge", "readPackageFileInternal...params:" + params);
                    }
                    String name = new JSONObject(params).optString("name", "");
                    if (TextUtils.isEmpty(name)) {
                        content = null;
                    } else {
                        content = readSubpackageSource2(name);
                    }
                } catch (Exception e) {
                    if (DebugUtils.isDebug()) {
                        LogUtils.d("RuntimeGameBridge", "readPackageFileInternal error:" + e);
                    }
                }
            }
            String[] chunks = splitIntoChunks(content);
            return new Pair(Boolean.TRUE, chunks);
        }
        if (TextUtils.equals(methodName, "readSource")) {
            checkParamCount(methodName, argsCount, 1);
            // Both this branch and the next pass the raw string argument to static readers in the
            // base class and return their text unchunked.
            String gameSource = BaseGameBridge.readGameSource(getStringArg(0, bundle));
            return new Pair(Boolean.TRUE, gameSource);
        }
        if (TextUtils.equals(methodName, "readSourceByPackage")) {
            checkParamCount(methodName, argsCount, 1);
            String subpackageSource = BaseGameBridge.readSubpackageSource(getStringArg(0, bundle));
            return new Pair(Boolean.TRUE, subpackageSource);
        }
        // asyncBridge is inherited state; before it is set, an empty URL is returned.
        if (TextUtils.equals(methodName, "getAsyncBridgeUrl")) {
            JsAsyncBridge jsAsyncBridge = this.asyncBridge;
            String url = jsAsyncBridge != null ? jsAsyncBridge.getUrl() : "";
            return new Pair(Boolean.TRUE, url);
        }
        if (TextUtils.equals(methodName, "recordCountEvent")) {
            checkParamCount(methodName, argsCount, 3);
            getStringArg(0, bundle);
            getStringArg(1, bundle);
            String eventData = getStringArg(2, bundle);
            try {
                new JSONObject(eventData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new Pair(Boolean.FALSE, "");
        }
        if (TextUtils.equals(methodName, "recordCalculateEvent")) {
            checkParamCount(methodName, argsCount, 4);
            getStringArg(0, bundle);
            getStringArg(1, bundle);
            String eventValue = getStringArg(2, bundle);
            String eventData = getStringArg(3, bundle);
            try {
                new JSONObject(eventData);
                Long.parseLong(eventValue);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            return new Pair(Boolean.FALSE, "");
        }
        // Each numeric argument may be any object whose text parses as a double. For example,
        // "2.0" or 2.0 becomes 2, while null or unparsable text leaves the value at -1.
        if (TextUtils.equals(methodName, "setGameStatus")) {
            checkParamCount(methodName, argsCount, 3);
            int status = -1;
            Object statusValue = getArgValue(0, bundle);
            if (statusValue != null) {
                try {
                    status = (int) Double.parseDouble(statusValue.toString());
                } catch (Exception e) {
                    LogUtils.e("RuntimeGameBridge", "getIntValue error.", e);
                }
            }
            int statusParam = -1;
            Object statusParamValue = getArgValue(1, bundle);
            if (statusParamValue != null) {
                try {
                    statusParam = (int) Double.parseDouble(statusParamValue.toString());
                } catch (Exception e) {
                    LogUtils.e("RuntimeGameBridge", "getIntValue error.", e);
                }
            }
            boolean booleanArg = getBooleanArg(2, bundle);
            LogUtils.i("BaseGameBridge", "setGameStatus " + status + " " + statusParam + " use first webgl:" + this.firstRenderDone);
            // The status is turned into a single bit flag. Status 2 gives 1 << 2 = 4. With the
            // default -1, Java masks the shift count to 31, giving Integer.MIN_VALUE.
            handleGameStatus(1 << status, statusParam, booleanArg);
            return new Pair(Boolean.FALSE, "");
        }
        if (TextUtils.equals(methodName, "getMenuButtonBoundingClientRect")) {
            String rect = BaseGameBridge.getMenuButtonRect();
            return new Pair(Boolean.TRUE, rect);
        }
        if (TextUtils.equals(methodName, "updateCapsuleMenu")) {
            checkParamCount(methodName, argsCount, 1);
            boolean show = getBooleanArg(0, bundle);
            UpdateCapsuleMenuEvent updateCapsuleMenuEvent = new UpdateCapsuleMenuEvent();
            updateCapsuleMenuEvent.show = show;
            EventBus.getDefault().post(updateCapsuleMenuEvent);
            return new Pair(Boolean.FALSE, "");
        }
        if (TextUtils.equals(methodName, "reload")) {
            EventBus.getDefault().post(new ReloadGameEvent());
            return new Pair(Boolean.FALSE, "");
        }
        if (TextUtils.equals(methodName, "setFirstWebGlPaint")) {
            LogUtils.i("BaseGameBridge", "set first webgl paint");
            // Reports bit 1 << 3 = 8 with parameter 1, the same flag setGameStatus produces for
            // status 3, and then records in the inherited webglPainted field that the first paint
            // happened.
            handleGameStatus(1 << 3, 1, true);
            webglPainted = true;
            return new Pair(Boolean.FALSE, "");
        }
        if (TextUtils.equals(methodName, "setSupportFirstWebGlPaintFeature")) {
            checkParamCount(methodName, argsCount, 1);
            // This flag is the value that setGameStatus prints in its log line.
            this.firstRenderDone = getBooleanArg(0, bundle);
            return new Pair(Boolean.FALSE, "");
        }
        // The activity serves as the context for the remaining branches. If it is null, the asset
        // read in runInitScript fails inside its try and the ad script is left out, while
        // registerManifest and getScreenSizeInfo check for null themselves.
        Context context = this.activity;
        if (TextUtils.equals(methodName, "runInitScript")) {
            LogUtils.e("RuntimeGameBridge", "runInitScript is call");
            StringBuilder sb = new StringBuilder();
            ArrayList scripts = new ArrayList();
            // Scripts are collected in a fixed order: core module registration, extra module
            // registration, then the native ad host script from assets. Empty pieces are skipped.
            String registerScript = buildRegisterScript(MetaDataSet.getInstance().getModules());
            if (!TextUtils.isEmpty(registerScript)) {
                scripts.add(registerScript);
            }
            HashMap moduleMap = ModuleBridge.moduleMap;
            String extraRegisterScript = buildRegisterScript(MetaDataSet.getInstance().getExtraModules());
            if (!TextUtils.isEmpty(extraRegisterScript)) {
                scripts.add(extraRegisterScript);
            }
            String adScript = "";
            try {
                // Failing to open or read the asset is only logged, and the init script is built
                // without the ad part.
                adScript = FileUtils.readStreamAsString(context.getAssets().open("game/union/game-native-ad-host.min.js"), true);
            } catch (Exception e) {
                Log.e("GameEnvironment", e.toString());
            }
            if (!TextUtils.isEmpty(adScript)) {
                scripts.add(adScript);
            }
            // A newline goes only between entries, not after the last. For example, three scripts
            // a, b and c become "a\nb\nc".
            for (int index = 0; index < scripts.size(); index++) {
                String script = (String) scripts.get(index);
                if (!TextUtils.isEmpty(script)) {
                    sb.append(script);
                    if (index < scripts.size() - 1) {
                        sb.append("\n");
                    }
                }
            }
            if (DebugUtils.isDebug()) {
                LogUtils.d("RuntimeGameBridge", "getRunInitScript content=" + ((Object) sb));
            }
            String initScript = sb.toString();
            return new Pair(Boolean.TRUE, initScript);
        }
        if (TextUtils.equals(methodName, "runInitScriptBeforeGame")) {
            ManifestAppInfo appInfo = getManifestAppInfo();
            StringBuilder sb = new StringBuilder();
            ArrayList scripts = new ArrayList();
            // Unlike runInitScript, this one-entry list carries only the environment script, built
            // from the context, the manifest and the debugger's configuration.
            String environmentScript = GameEnvironment.buildInitScript(context, appInfo, GameDebuggerUtils.getDebugConfig(context));
            if (!TextUtils.isEmpty(environmentScript)) {
                scripts.add(environmentScript);
            }
            for (int index = 0; index < scripts.size(); index++) {
                String script = (String) scripts.get(index);
                if (!TextUtils.isEmpty(script)) {
                    sb.append(script);
                    if (index < scripts.size() - 1) {
                        sb.append("\n");
                    }
                }
            }
            String initScript = sb.toString();
            return new Pair(Boolean.TRUE, initScript);
        }
        if (TextUtils.equals(methodName, "registerManifest")) {
            ManifestAppInfo appInfo = getManifestAppInfo();
            String packageName = appInfo == null ? "" : appInfo.getPackageName();
            String manifestText = "";
            // Needs both a context and a package name; otherwise an empty string is returned. The
            // manifest path comes from the cached install path for that package.
            if (context != null && !TextUtils.isEmpty(packageName)) {
                File gameManifestJsonFile = GamePathUtils.getGameManifestJsonFile(AppInfoCacheManager.getInstance().getAppInfo(packageName).installPath);
                // A missing file or a directory at that path also leaves the text empty, and read
                // errors are swallowed.
                if (gameManifestJsonFile.exists() && gameManifestJsonFile.isFile()) {
                    try {
                        manifestText = FileUtils.readFileAsString(gameManifestJsonFile);
                    } catch (Exception e) {
                        if (DebugUtils.isDebug()) {
                            LogUtils.e("RuntimeGameBridge", "readManifestTextInternal error:" + e);
                        }
                    }
                }
            }
            return new Pair(Boolean.TRUE, manifestText);
        }
        if (TextUtils.equals(methodName, "getApiVersion")) {
            ManifestAppInfo appInfo = getManifestAppInfo();
            // Falls back to API version 100 when no manifest is known yet.
            String apiVersion = String.valueOf(appInfo == null ? 100 : appInfo.getApiVersion());
            return new Pair(Boolean.TRUE, apiVersion);
        }
        if (TextUtils.equals(methodName, "isLogEnabled")) {
            Boolean logEnabled = Boolean.valueOf(DebugUtils.isDebug());
            return new Pair(Boolean.TRUE, logEnabled);
        }
        if (TextUtils.equals(methodName, "getPixelRatio")) {
            float displayDensity = GameScreenUtils.getDisplayDensity(context);
            Float pixelRatio = Float.valueOf(displayDensity);
            return new Pair(Boolean.TRUE, pixelRatio);
        }
        if (TextUtils.equals(methodName, "getFsSchemeCocos2Xm")) {
            JSONArray schemes = new JSONArray();
            JSONArray userScheme = new JSONArray();
            userScheme.put("rt-user://?");
            userScheme.put("internal://cache/");
            schemes.put(userScheme);
            JSONArray userTmpScheme = new JSONArray();
            userTmpScheme.put("rt-user://?tmp/");
            userTmpScheme.put("internal://tmp/");
            schemes.put(userTmpScheme);
            JSONArray userFilesScheme = new JSONArray();
            userFilesScheme.put("rt-user://?files/");
            userFilesScheme.put("internal://files/");
            schemes.put(userFilesScheme);
            JSONArray userMassScheme = new JSONArray();
            userMassScheme.put("rt-user://?mass/");
            userMassScheme.put("internal://mass/");
            schemes.put(userMassScheme);
            JSONArray tempScheme = new JSONArray();
            tempScheme.put("rt-temp://?");
            tempScheme.put("internal://tmp/");
            schemes.put(tempScheme);
            String schemesJson = schemes.toString();
            return new Pair(Boolean.TRUE, schemesJson);
        }
        if (TextUtils.equals(methodName, "getFsSchemeXm2Cocos")) {
            // Reverse mapping as [internal prefix, runtime prefix] pairs, one per internal area:
            // tmp, cache, files and mass.
            JSONArray schemes = new JSONArray();
            JSONArray tmpScheme = new JSONArray();
            tmpScheme.put("internal://tmp/");
            tmpScheme.put("rt-temp:/");
            schemes.put(tmpScheme);
            JSONArray cacheScheme = new JSONArray();
            cacheScheme.put("internal://cache/");
            cacheScheme.put("rt-user:/");
            schemes.put(cacheScheme);
            JSONArray filesScheme = new JSONArray();
            filesScheme.put("internal://files/");
            filesScheme.put("rt-user:/files/");
            schemes.put(filesScheme);
            JSONArray massScheme = new JSONArray();
            massScheme.put("internal://mass/");
            massScheme.put("rt-user:/mass/");
            schemes.put(massScheme);
            String schemesJson = schemes.toString();
            return new Pair(Boolean.TRUE, schemesJson);
        }
        if (TextUtils.equals(methodName, "trackPerformance")) {
            checkParamCount(methodName, argsCount, 1);
            String performanceData = getStringArg(0, bundle);
            if (DebugUtils.isDebug()) {
                LogUtils.d("RuntimeGameBridge", performanceData);
            }
            return new Pair(Boolean.TRUE, "");
        }
        if (TextUtils.equals(methodName, "getScreenSizeInfo")) {
            JSONObject screenInfo = new JSONObject();
            String screenInfoJson;
            // Without a context an empty JSON object "{}" is returned rather than zero sizes.
            if (context == null) {
                screenInfoJson = screenInfo.toString();
            } else {
                int gameScreenWidth = GameScreenUtils.getGameScreenWidth(context);
                int gameScreenHeight = GameScreenUtils.getGameScreenHeight(context);
                float displayDensity = GameScreenUtils.getDisplayDensity(context);
                screenInfo.put("screenWidth", gameScreenWidth);
                screenInfo.put("screenHeight", gameScreenHeight);
                // Window size is reported equal to the game screen size.
                screenInfo.put("windowWidth", gameScreenWidth);
                screenInfo.put("windowHeight", gameScreenHeight);
                screenInfo.put("systemDensity", displayDensity);
                if (DebugUtils.isDebug()) {
                    LogUtils.d("RuntimeGameBridge", "getScreenSizeInfo :" + screenInfo.toString());
                }
                screenInfoJson = screenInfo.toString();
            }
            return new Pair(Boolean.TRUE, screenInfoJson);
        }
        if (TextUtils.equals(methodName, "isTrialPlayMode")) {
            boolean fromTrialPlay = SourceUtils.isFromTrialPlay(GameResourceManager.getInstance().source);
            Boolean trialPlay = Boolean.valueOf(fromTrialPlay);
            return new Pair(Boolean.TRUE, trialPlay);
        }
        if (TextUtils.equals(methodName, "reportPerformance")) {
            checkParamCount(methodName, argsCount, 1);
            String performanceData = getStringArg(0, bundle);
            GameNetworkMonitor.getInstance().getClass();
            // The action field selects the report. "network.1101" is a request and "network.1102"
            // a response, matched case-insensitively, and any other action is ignored. The full
            // JSON text is passed on unchanged.
            String action = GsonUtils.optString(performanceData, "action", "");
            int actionType = 0;
            if ("network.1101".equalsIgnoreCase(action)) {
                actionType = 1;
            } else if ("network.1102".equalsIgnoreCase(action)) {
                actionType = 2;
            }
            if (actionType != 0) {
                if (actionType == 1) {
                    GameNetworkMonitor.getInstance().reportRequest(performanceData);
                } else {
                    GameNetworkMonitor.getInstance().reportResponse(performanceData);
                }
            }
            return new Pair(Boolean.FALSE, "");
        }
        if (TextUtils.equals(methodName, "getPreloadResource")) {
            checkParamCount(methodName, argsCount, 1);
            String params = getStringArg(0, bundle);
            // Exactly one decoded URL is accepted; zero or several URLs return an empty string.
            List<String> decodePreloadUrls = PreloadResourceHelper.getInstance().decodePreloadUrls(params, "url");
            String resourceKey = decodePreloadUrls.size() == 1 ? decodePreloadUrls.get(0) : params;
            if (decodePreloadUrls.size() != 1) {
                if (DebugUtils.isDebug()) {
                    LogUtils.w("RuntimeGameBridge", "a request preloading resources was received, but it violates the protocol");
                }
                return new Pair(Boolean.TRUE, "");
            }
            PreloadResourceHelper instance = PreloadResourceHelper.getInstance();
            ManifestAppInfo appInfo = getManifestAppInfo();
            String packageName = appInfo == null ? "" : appInfo.getPackageName();
            // Looks the single URL up among the resources preloaded for this package. No file
            // means an empty string.
            File resource = instance.getResource(packageName, resourceKey);
            if (resource == null) {
                if (DebugUtils.isDebug()) {
                    LogUtils.d("RuntimeGameBridge", "resource key=" + resourceKey + "; path=null");
                }
                return new Pair(Boolean.TRUE, "");
            }
            if (DebugUtils.isDebug()) {
                LogUtils.d("RuntimeGameBridge", "finding resource key=" + resourceKey + "; value/path=" + resource.getAbsolutePath());
            }
            // The file is turned into a Resource so the script side receives that resource's uri
            // rather than an absolute file path; an unconvertible file also yields an empty
            // string.
            Resource gameResource = GameResourceManager.getInstance().getResourceProvider().fromFile(resource);
            if (gameResource == null) {
                return new Pair(Boolean.TRUE, "");
            }
            return new Pair(Boolean.TRUE, gameResource.uri);
        }
        if (TextUtils.equals(methodName, "reportJsError")) {
            checkParamCount(methodName, argsCount, 1);
            String errorMsg = getStringArg(0, bundle);
            // Only posts the message on the EventBus; whatever handles the error runs in
            // subscribers.
            RuntimeJsErrorEvent runtimeJsErrorEvent = new RuntimeJsErrorEvent();
            runtimeJsErrorEvent.errorMsg = errorMsg;
            EventBus.getDefault().post(runtimeJsErrorEvent);
            return new Pair(Boolean.FALSE, "");
        }
        return null;
    }

    /**
     * Reads a file from a subpackage named "name/path". The text before the first slash selects a
     * subpackage from the manifest, and the rest is the path inside it. A missing manifest, an
     * unknown subpackage or a read error each return an empty string.
     */
    public final String readSubpackageSource2(String str) {
        String subName;
        String subpackagePath;
        ManifestAppInfo manifestAppInfo = getManifestAppInfo();
        if (manifestAppInfo == null) {
            return "";
        }
        // For example, "level1/a/b.js" gives subName "level1" and path "a/b.js", while "level1"
        // alone gives an empty path and is treated as a request for the entry file.
        int indexOf = str.indexOf("/");
        if (indexOf != -1) {
            subName = str.substring(0, indexOf);
            subpackagePath = str.substring(indexOf + 1);
        } else {
            subName = str;
            subpackagePath = "";
        }
        boolean isEntryFile = TextUtils.isEmpty(subpackagePath);
        if (DebugUtils.isDebug()) {
            LogUtils.d("RuntimeGameBridge", "readSubpackageSource## subName: " + subName + "  ----  subpackagePath: " + subpackagePath + "  ----  isSubpackageEntryFile: " + isEntryFile);
        }
        List<SubpackageInfo> subpackageInfoList = manifestAppInfo.getSubpackageInfoList();
        String gameRes = null;
        Iterator<SubpackageInfo> iterator = subpackageInfoList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            SubpackageInfo next = iterator.next();
            // The first subpackage with an exactly matching name wins; its gameRes is either a
            // directory prefix or a path ending in ".js".
            if (next.getName().equals(subName)) {
                gameRes = next.getGameRes();
                break;
            }
        }
        if (TextUtils.isEmpty(gameRes)) {
            LogUtils.e("RuntimeGameBridge", "subpackage:" + str + " not found.");
            return "";
        }
        // For an entry request on a directory, the cached entry name is appended, or "main.js" if
        // none is cached. For example, "level1/" becomes "level1/main.js". A gameRes that already
        // ends in ".js" is used as is.
        if (isEntryFile) {
            if (!gameRes.endsWith(".js")) {
                String entry = AppInfoCacheManager.getInstance().getSubpackageEntry(str);
                gameRes = gameRes + (TextUtils.isEmpty(entry) ? "main.js" : entry);
            }
        } else if (!gameRes.endsWith(".js")) {
            // A directory gameRes takes the path directly, so "level1/" with "a/b.js" becomes
            // "level1/a/b.js".
            gameRes = gameRes + subpackagePath;
        } else {
            // replace the file name of the subpackage entry with the requested path
            int lastIndexOf = gameRes.lastIndexOf("/");
            int start = lastIndexOf != -1 ? lastIndexOf + 1 : 0;
            // For example, "level1/game.js" with path "a/b.js" gives start 7, and "game.js" is
            // replaced to produce "level1/a/b.js".
            gameRes = gameRes.replace(gameRes.substring(start), subpackagePath);
        }
        try {
            if (DebugUtils.isDebug()) {
                LogUtils.d("RuntimeGameBridge", "readSubpackageSource...resource:" + gameRes);
            }
            ManifestAppInfo currentAppInfo = getManifestAppInfo();
            String packageName = currentAppInfo == null ? "" : currentAppInfo.getPackageName();
            // Read through RpkSource with the activity as context and the current package name.
            return FileUtils.readStreamAsString(new RpkSource(this.activity, packageName, gameRes).open(), true);
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                LogUtils.d("RuntimeGameBridge", "readSubpackageSource error:" + e);
            }
            return "";
        }
    }

    /**
     * Wraps text in a code-200 Response and serializes it through responseToJsonString.
     */
    public static String toSuccessJson(String str) {
        return responseToJsonString(new Response(200, str));
    }

    /**
     * Extra arguments are allowed; only fewer than required throws. For example, requiring 3 with
     * 2 given fails, and requiring 3 with 4 given passes.
     */
    public static void checkParamCount(String str, int i, int i2) {
        if (i < i2) {
            throw new IllegalArgumentException("internal error, methodName:" + str + " params count illegal,except:" + i2 + ",but argsNum:" + i);
        }
    }

    /**
     * Returns false unless the type code is 2 and the value is a Boolean, so wrong types and
     * missing values are read as false rather than throwing.
     */
    public final boolean getBooleanArg(int i, Bundle bundle) {
        if (getArgType(i, bundle) == 2) {
            Object argValue = getArgValue(i, bundle);
            if (argValue != null && (argValue instanceof Boolean)) {
                return ((Boolean) argValue).booleanValue();
            }
            return false;
        }
        return false;
    }

    /**
     * Returns "" unless the type code is 0 and the value is a String, so callers never receive
     * null from it.
     */
    public final String getStringArg(int i, Bundle bundle) {
        if (getArgType(i, bundle) == 0) {
            Object argValue = getArgValue(i, bundle);
            return (argValue == null || !(argValue instanceof String)) ? "" : (String) argValue;
        }
        return "";
    }

    /**
     * A null stream and a failed read both yield "", so callers cannot tell a missing file from an
     * empty one.
     */
    public static String readStreamAsStringInternal(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        try {
            return FileUtils.readStreamAsString(inputStream, true);
        } catch (Exception e) {
            LogUtils.e("RuntimeGameBridge", "readStreamAsStringInternal error." + e);
            return "";
        }
    }

    /**
     * Produces text of the form registerModules('<modules>','feature'); with the module list
     * inserted as given.
     */
    public static String buildRegisterScript(String str) {
        StringBuilder script = StringJoins.A("registerModules('", str, "','feature');");
        if (DebugUtils.isDebug()) {
            LogUtils.d("RuntimeGameBridge", "buildRegisterScript content = " + script);
        }
        return script.toString();
    }

    /**
     * A null input returns an empty array, and an empty string returns one empty chunk, so callers
     * can tell the two apart.
     */
    public static String[] splitIntoChunks(String str) {
        int i = 0;
        if (str == null) {
            return new String[0];
        }
        int length = str.length();
        if (length == 0) {
            return new String[]{""};
        }
        // Ceiling division. For example, a length of 31000 gives (31000 + 14999) / 15000 = 3
        // chunks of 15000, 15000 and 1000 characters.
        int chunkCount = (length + 15000 - 1) / 15000;
        String[] chunks = new String[chunkCount];
        while (i < chunkCount) {
            int start = i * 15000;
            // Math.min clips the last chunk at the string's end.
            chunks[i] = str.substring(start, Math.min(start + 15000, length));
            i++;
        }
        return chunks;
    }

    public final String readSourceByUri(String str) {
        if (!TextUtils.isEmpty(str)) {
            String realUri = InternalUriUtils.toRealUri(str);
            if (DebugUtils.isDebug()) {
                LogUtils.d("RuntimeGameBridge", "readSourceByUri...uri:" + str + ",realUri:" + realUri);
            }
            try {
                ManifestAppInfo manifestAppInfo = getManifestAppInfo();
                String packageName = manifestAppInfo == null ? "" : manifestAppInfo.getPackageName();
                if (realUri.startsWith("/")) {
                    return readStreamAsStringInternal(new RpkSource(ApplicationGame.getInstance().getApplication().getBaseContext(), packageName, realUri).open());
                }
                if (realUri.startsWith("internal://")) {
                    Resource resource = GameResourceManager.getInstance().getResourceProvider().fromUri(str);
                    if (resource != null) {
                        return readStreamAsStringInternal(resource.openInputStream());
                    }
                }
            } catch (Exception e) {
                if (DebugUtils.isDebug()) {
                    LogUtils.d("RuntimeGameBridge", "readSourceSyncInternal error:" + e);
                }
            }
        }
        return "";
    }

    /**
     * A null response gives "{}". If the response has no JSON form, one is built from its code and
     * content.
     */
    public static String responseToJsonString(Response response) {
        if (response == null) {
            return "{}";
        }
        JSONObject json = response.toJSON();
        if (json == null) {
            json = new JSONObject();
            try {
                json.put("code", response.getCode());
                json.put("content", response.getContent());
            } catch (JSONException ignored) {
            }
        }
        return json.toString();
    }
}
