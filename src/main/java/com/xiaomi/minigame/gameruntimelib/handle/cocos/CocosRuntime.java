/*
 * Drives the Cocos game runtime through runtime creation, obtaining and installing a core, loading
 * that core and creating the game handle. runtimeCreateListener stores gameRuntime and either
 * loads the core directly or asks DynamicManager for the runtime, whose result may install the
 * core through coreInstallListener. startDynamicLoadCore and LoadCoreTask then call loadCore on
 * the UI thread, and coreLoadListener builds the start options. Each failure becomes an errorMsg
 * bundle that notifyLoadFailure reports as view status 6, and gameRuntime must be set before any
 * core step runs.
 */
package com.xiaomi.minigame.gameruntimelib.handle.cocos;

import android.app.Application;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.cocos.game.CocosGameCoreHandle;
import com.cocos.game.CocosGameCoreManager;
import com.cocos.game.CocosGameRuntimeV2;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.DeveloperSettingsUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThreadUtils;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameDebuggerUtils;
import com.xiaomi.minigame.gameruntimelib.dynamic.DynamicManager;
import com.xiaomi.minigame.gameruntimelib.handle.BaseGameRuntimeHandle;

import java.io.File;

public class CocosRuntime {

    /**
     * Suffix placed after the runtime version under the download path, e.g. path /d and version
     * 2.0 give /d/2.0-release/detail.json.
     */
    public static final String detailJsonPath = "-release" + File.separator + "detail.json";

    /**
     * Decoded once at class load and sent as rt_core_secret_key when loading a dynamically
     * installed core.
     */
    public static final String coreSecretKey = new String(Base64.decode("MTGqGTHcJFLqm8Oea72imINsGZWuDuZqaXGkr8XqoE71Uc==", Base64.DEFAULT));
    /**
     * Set by runtimeCreateListener; every later step dereferences it, so runtime creation must
     * succeed first.
     */
    public CocosGameRuntimeV2 gameRuntime;
    /**
     * Core handle from the last successful loadCore.
     */
    public CocosGameCoreHandle coreHandle;
    /**
     * Expected to be a LoadRuntimeCallback; while it is null, failures are only logged and no game
     * handle is created.
     */
    public CocosLoadRuntimeInterface loadRuntimeInterface;

    /**
     * Final stage: on success it builds the start-option bundle and creates the game handle; on
     * failure the stack trace becomes the error message.
     */
    public final CocosGameRuntimeV2.CoreLoadListener coreLoadListener = new CocosGameRuntimeV2.CoreLoadListener() {
        @Override
        public void onFailure(Throwable error) {
            String err = Log.getStackTraceString(error);
            notifyLoadFailure(generateLoadFailureBundle(err));
        }

        @Override
        public void onSuccess(CocosGameCoreHandle coreHandle) {
            // null判断
            if (gameRuntime == null) {
                LogUtils.w("CocosRuntime", "cocos runtime try createGameHandle, but mRuntime is null.");
                notifyLoadFailure(generateLoadFailureBundle("cocos Runtime is null"));
                return;
            }
            final Application gameApplication = ApplicationGame.getInstance().getApplication();
            CocosRuntime.this.coreHandle = coreHandle;
            LogUtils.i("CocosRuntime", "cocos runtime loadCore success");
            // gameRuntime was already checked above, so the else branch is reached only when the
            // delivered core handle is null.
            if (gameRuntime != null && CocosRuntime.this.coreHandle != null) {
                if (loadRuntimeInterface != null) {
                    // The runtime handle taken from the callback is passed along when the game
                    // handle is created.
                    final CocosRuntimeHandle cocosRuntimeHandle = ((LoadRuntimeCallback) loadRuntimeInterface).handle;
                    LogUtils.i(cocosRuntimeHandle.logTag, "performInit onSuccess");

                    final Bundle bundle = new Bundle();
                    // 设置游戏版本号
                    bundle.putString("rt_game_start_opt_game_version", "");
                    // 设置游戏渲染像素比
                    bundle.putInt("rt_game_start_opt_pixel_ratio", 1);
                    bundle.putString("rt_game_start_opt_custom_search_path", "rt-assets:/");
                    bundle.putString("rt_game_start_opt_custom_js_entry", "rt-assets:/cocos-js/custom-cocos-202603171108.js");
                    bundle.putBoolean("rt_runtime_enable_third_script", true);

                    // Port and waiting options are added only when the debugger is enabled;
                    // waiting comes from the waitingDebugger config, defaulting to false.
                    boolean enableDebugger = GameDebuggerUtils.isDebuggerEnabled(gameApplication);
                    // 是否开启调试器
                    bundle.putBoolean("rt_game_debug_option_enable_debugger", enableDebugger);

                    // 这几个配置仅仅在支持debugger的时候起作用
                    if (enableDebugger) {
                        // 设置调试端口号
                        bundle.putInt("rt_game_debug_option_enable_debugger_port", 9229);
                        // 是否等待调试器连接
                        bundle.putBoolean("rt_game_debug_option_enable_debugger_waiting", !GameDebuggerUtils.isDebuggerEnabled(gameApplication) ? false :
                            Boolean.parseBoolean(GameDebuggerUtils.getConfig(gameApplication, "waitingDebugger", "false")));
                    }

                    // 是否显示 vConsole
                    final String enableVConsoleValue =
                        GameDebuggerUtils.getConfig(gameApplication, "useVConsole", "false");
                    // With debug config enabled, vConsole and FPS come from the useVConsole and
                    // useAnalyzer config values, defaulting to false; otherwise from developer
                    // settings.
                    bundle.putBoolean("rt_game_debug_option_enable_v_console", GameDebuggerUtils.isDebugConfigEnabled(gameApplication) ?
                        Boolean.parseBoolean(enableVConsoleValue) : DeveloperSettingsUtils.getBool(DeveloperSettingsUtils.Key.VCONSOLE_ENABLE));
                    // 是否显示 FPS
                    bundle.putBoolean("rt_game_debug_option_enable_fps", GameDebuggerUtils.isDebugConfigEnabled(gameApplication) ?
                        Boolean.parseBoolean(GameDebuggerUtils.getConfig(gameApplication, "useAnalyzer", "false")) : DeveloperSettingsUtils.getBool(DeveloperSettingsUtils.Key.PERFORMANCE_ANALYZER_ENABLE));
                    // 传入用户的userId
                    bundle.putString("rt_game_user_id", "0");

                    // HTTP 缓存及用户存储上限
                    bundle.putInt("rt_game_http_cache_limit_storage", 200);
                    bundle.putInt("rt_game_start_opt_limit_user_storage", -1);
                    bundle.putBoolean("rt_game_preload_compatible_js_on_create", true);


                    // HTTP 缓存文件的磁盘位置
                    bundle.putString("rt_game_http_cache_path", ApplicationGame.getInstance().getApplication().getCacheDir() + File.separator + "runtime_http_cache");
                    // 创建游戏句柄
                    gameRuntime.createGameHandle(gameApplication, bundle, coreHandle, cocosRuntimeHandle);
                }
            } else {
                notifyLoadFailure(generateLoadFailureBundle("mRuntime or cocosGameCoreHandle == null is null"));
            }
            // Reported after either branch of the core-handle check, but not after the early
            // return for a null runtime.
            GameLaunchDataReportManager.getInstance().onCoreLoaded();
        }
    };

    /**
     * First stage: keeps the created runtime, records it in the launch report and chooses between
     * direct and dynamic core loading.
     */
    public final CocosGameRuntimeV2.RuntimeCreateListener runtimeCreateListener = new CocosGameRuntimeV2.RuntimeCreateListener() {
        @Override
        public void onFailure(Throwable error) {
            String err = Log.getStackTraceString(error);
            notifyLoadFailure(generateLoadFailureBundle(err));
        }

        @Override
        public void onSuccess(CocosGameRuntimeV2 gameRuntime) {
            LogUtils.d("CocosRuntime", "create Runtime success.");
            CocosRuntime.this.gameRuntime = gameRuntime;

            GameLaunchDataReportManager.getInstance().onRuntimeCreated();
            // 关闭动态加载时直接加载核心
            if (DebugUtils.isDynamicLoadRuntimeDisabled()) {
                LogUtils.i("CocosRuntime", "loadCore");
                // With dynamic loading disabled the core loads with a null bundle, so no secret
                // key or root path is passed.
                ThreadUtils.runOnUiThread(new LoadCoreTask(CocosRuntime.this, null));
                return;
            }
            // Otherwise the runtime is fetched through DynamicManager and
            // DynamicLoadResultCallback decides whether to install or load.
            DynamicManager.getInstance().loadRuntime(new DynamicLoadResultCallback(CocosRuntime.this));
        }
    };

    /**
     * Used after installing a core from the dynamic download path; success continues with
     * startDynamicLoadCore.
     */
    public final CocosGameCoreManager.CoreInstallListener coreInstallListener = new CocosGameCoreManager.CoreInstallListener() {
        @Override
        public void onInstallFailure(Throwable e) {
            LogUtils.e("CocosRuntime", "install cocos runtime core failed", e);
            // Asks DynamicManager to remove the cocos runtime, the same step taken when
            // detail.json is missing.
            DynamicManager.getInstance().removeRuntime("cocos");
            String err = Log.getStackTraceString(e);
            notifyLoadFailure(generateLoadFailureBundle(err));
        }

        @Override
        public void onInstallProgress(float progress) {

        }

        @Override
        public void onInstallStart() {
            LogUtils.i("CocosRuntime", "install cocos runtime core start");
        }

        @Override
        public void onInstallSuccess() {
            LogUtils.i("CocosRuntime", "install cocos runtime core success");
            startDynamicLoadCore();
        }
    };

    /**
     * Private; the one instance lives in Holder.
     */
    private CocosRuntime() {
    }

    public static Bundle generateLoadFailureBundle(String errMsg) {
        String s = "generateLoadFailureBundle errorMsg=" + errMsg;
        LogUtils.e("CocosRuntime", s);
        Bundle bundle = new Bundle();
        bundle.putString("errorMsg", errMsg);
        return bundle;
    }

    /**
     * Reports failures as view status 6 with the errorMsg bundle on the handle behind
     * loadRuntimeInterface.
     */
    public final void notifyLoadFailure(Bundle bundle) {
        if (loadRuntimeInterface != null) {
            final BaseGameRuntimeHandle handle = ((LoadRuntimeCallback) loadRuntimeInterface).handle;
            String s = "performInit onFailure";
            LogUtils.e(handle.logTag, s);
            handle.notifyViewStatusChanged(6, bundle);
        }
    }

    /**
     * Looks up installed core info for the current runtime version and loads that core with its
     * root path and secret key.
     */
    public final void startDynamicLoadCore() {
        LogUtils.d("CocosRuntime", "startDynamicLoadCore");
        final CocosGameCoreManager coreManager = (CocosGameCoreManager) gameRuntime.getManager("rt_manager_core", null);

        // Core info is keyed by runtime version; a null result stops the load with a failure.
        final BaseBundle coreInfo = coreManager.getCoreInfo(gameRuntime.getRuntimeVersion());

        if (coreInfo == null) {
            LogUtils.e("CocosRuntime", "startDynamicLoadCore coreInfo is null");
            notifyLoadFailure(generateLoadFailureBundle("runtime core info is null"));
            return;
        }

        final Bundle bundle = new Bundle();
        bundle.putString("rt_core_secret_key", CocosRuntime.coreSecretKey);
        bundle.putString("rt_core_root_path", coreInfo.getString("rt_core_path"));
        // Only the core path is logged, and only in debug builds.
        if (DebugUtils.isDebug()) {
            // 只打印核心路径，不打印密钥
            LogUtils.i("CocosRuntime", "startDynamicLoadCore load runtime core: " + bundle.getString("rt_core_root_path"));
        }
        LogUtils.i("CocosRuntime", "loadCore");
        // loadCore runs on the UI thread through LoadCoreTask.
        ThreadUtils.runOnUiThread(new LoadCoreTask(this, bundle));
    }

    /**
     * The nested holder class creates the instance when it is first accessed.
     */
    public static class Holder {
        public static final CocosRuntime instance = new CocosRuntime();
    }
}
