/*
 * Decides whether each engine runtime on the device matches what this build expects, and starts a
 * load when it does not. The constructor fixes the expected version, so directory and file sizes
 * per engine and per arm32 or arm64 device. isRuntimeReady compares these with the version cached
 * by the last load and with the files on disk. loadUnityRuntime and loadCocosRuntime answer at
 * once when ready; otherwise they reset the cache and call downloadRuntime. That method hands the
 * work to the IGameDynamicIPC instance from IPCSingletonManager and passes its result back on the
 * UI executor.
 */
package com.xiaomi.minigame.gameruntimelib.dynamic;

import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamebaselib.utils.AbiUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameruntimelib.IDynamicLoadRuntimeInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicManager {
    private static final String TAG = "DynamicManager";

    /**
     * Built lazily with double-checked locking in getInstance; volatile makes other threads see a
     * fully built instance.
     */
    public static volatile DynamicManager instance;

    public String runtimeDir;

    /**
     * Both stay null when dynamic loading is disabled, so isRuntimeReady returns false and
     * downloadRuntime fails at once for either engine.
     */
    public GameRuntimeConfig unityConfig;
    public GameRuntimeConfig cocosConfig;

    private DynamicManager() {
        if (DebugUtils.isDynamicLoadRuntimeDisabled()) {
            return;
        }

        final boolean buildForArm32 = AbiUtils.isArm32Device();

        LogUtils.i(TAG, "buildForArm32=" + buildForArm32);

        ArrayList<SoFileConfig> unitySoFileList = new ArrayList<>();
        if (buildForArm32) {
            // Each entry names a file that must exist in the so directory with exactly this length
            // in bytes, as isRuntimeReady checks. 322 is the value the cached version code must
            // equal.
            unitySoFileList.add(new SoFileConfig("libwebglhost.so", 21805372));
            unitySoFileList.add(new SoFileConfig("libcronet.119.0.6045.214.so", 3203788));
            unityConfig = new GameRuntimeConfig("unity_armeabi-v7a", 322, unitySoFileList);
        } else {
            unitySoFileList.add(new SoFileConfig("libwebglhost.so", 33514064));
            unitySoFileList.add(new SoFileConfig("libcronet.119.0.6045.214.so", 5440656));
            unityConfig = new GameRuntimeConfig("unity_arm64-v8a", 322, unitySoFileList);
        }

        ArrayList<SoFileConfig> cocosSoFileList = new ArrayList<>();
        if (buildForArm32) {
            // cocos32位arm
            cocosSoFileList.add(new SoFileConfig("libcocos2djs_runtime.so.zip", 6943086));
            // The cocos so directory is a nested path under the runtime directory, while the unity
            // one sits directly in it.
            cocosConfig = new GameRuntimeConfig("cocos_armeabi-v7a/2.5.16-release/jni/armeabi-v7a", 2516,
                    cocosSoFileList);
        } else {
            // cocos64位arm
            cocosSoFileList.add(new SoFileConfig("libcocos2djs_runtime.so.zip", 8557613));
            cocosConfig = new GameRuntimeConfig("cocos_arm64-v8a/2.5.16-release/jni/arm64-v8a", 2516,
                    cocosSoFileList);
        }
    }

    public static DynamicManager getInstance() {
        if (instance == null) {
            synchronized (DynamicManager.class) {
                if (instance == null) {
                    instance = new DynamicManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes an empty path and version -1. isRuntimeReady then fails its version check until a
     * later successful load stores the configured version again.
     */
    public static void clearCache(String engineType) {
        CacheManager.getCache().putString(engineType + "_so_file_path", "");
        CacheManager.getCache().putInt(-1, engineType + "_runtime_version_code");
    }

    public static String getCachedSoFilePath(String engineType) {
        return CacheManager.getCache().getString(engineType + "_so_file_path");
    }

    /**
     * True only when the cached version equals the config version, the so directory exists and
     * every configured file is present with the configured length. Extra files in the directory
     * are ignored.
     */
    public boolean isRuntimeReady(String engineType, GameRuntimeConfig gameRuntimeConfig) {
        if (gameRuntimeConfig == null) {
            LogUtils.e(TAG, engineType + " gameRuntimeConfig is null");
            return false;
        }

        // 判断版本号是否一致
        int cacheVersion = CacheManager.getCache().getInt(engineType + "_runtime_version_code");
        int version = gameRuntimeConfig.getVersion();
        if (cacheVersion != version) {
            LogUtils.e(TAG, engineType + " version is not match cacheVersion=" + cacheVersion
                    + ",version=" + version);
            return false;
        }

        // 判断so文件是否齐全
        // 判断so文件的大小是否一致
        String soFileDirPath = getRuntimeDir() + File.separator + gameRuntimeConfig.getSoFileDir();

        File soFileDir = new File(soFileDirPath);

        if (!soFileDir.exists() || !soFileDir.isDirectory()) {
            LogUtils.e(TAG, engineType + " soFileDirPath is not exists or is not dir"
                    + " soFileDirPath=" + soFileDirPath);
            return false;
        }

        File[] soFiles = soFileDir.listFiles();
        // listFiles returns null when the directory cannot be read.
        if (soFiles == null) {
            LogUtils.e(TAG, engineType + " soFileDir is no so file");
            return false;
        }

        Map<String, Long> soFileMap = new HashMap<>();
        for (File f : soFiles) {
            soFileMap.put(f.getName(), f.length());
        }

        List<SoFileConfig> soFileList = gameRuntimeConfig.getSoFileList();
        if (DebugUtils.isDebug()) {
            LogUtils.i(TAG, engineType + " soFileMap=" + soFileMap);
            LogUtils.i(TAG, engineType + " soFileList=" + soFileList);
        }

        // An empty directory fails here even when the config lists no files.
        if (soFileList == null || soFileMap.isEmpty()) {
            LogUtils.e(TAG, engineType + " soFileList is empty");
            return false;
        }

        // Example: on an arm64 device libwebglhost.so must be 33514064 bytes. A missing file or
        // any other size fails the whole check.
        for (SoFileConfig soFileConfig : soFileList) {
            Long fileLength = soFileMap.get(soFileConfig.getSoFileName());
            if (fileLength == null || fileLength != soFileConfig.getSoFileLength()) {
                LogUtils.e(TAG, engineType + " so file size is not match name="
                        + soFileConfig.getSoFileName());
                return false;
            }
        }

        return true;
    }

    /**
     * Computed once as <app files dir>/gameRuntime and then reused. AssetsDynamicLoadingIPC
     * unpacks into this same directory.
     */
    public String getRuntimeDir() {
        if (TextUtils.isEmpty(runtimeDir)) {
            runtimeDir = ApplicationGame.getInstance().getApplication().getBaseContext().getFilesDir().getAbsolutePath()
                    + File.separator + "gameRuntime";
        }
        return runtimeDir;
    }

    /**
     * Loads the Cocos engine package for a game process: the same as loadCocosRuntime.
     */
    public void loadRuntime(IDynamicLoadRuntimeInterface dynamicLoadRuntimeListener) {
        loadCocosRuntime(dynamicLoadRuntimeListener);
    }

    /**
     * Forgets the cached engine package of the engine type: the same as clearCache.
     */
    public void removeRuntime(String engineType) {
        clearCache(engineType);
    }

    /**
     * 先加载Unity的引擎文件，完成后再加载Cocos的引擎文件
     */
    public void preloadUnityRuntime() {
        if (DebugUtils.isDynamicLoadRuntimeDisabled()) {
            return;
        }
        loadUnityRuntime(new IDynamicLoadRuntimeInterface.Stub() {
            @Override
            public void onDynamicLoadRuntimeResult(boolean loadSuccess, String runtimeDir) throws
                    RemoteException {
                // Cocos is requested after Unity answers, whether Unity succeeded or failed, with
                // no listener of its own.
                LogUtils.i(TAG, "unity runtime download success=" + loadSuccess + ","
                        + "path=" + runtimeDir);

                // 开启Cocos的下载请求
                loadCocosRuntime(null);
            }
        });
    }

    /**
     * Answers at once from the cache when ready; otherwise it clears the cached state before a new
     * load. The listener may be null; a non-null one may be a local stub or a proxy from another
     * process.
     */
    public void loadCocosRuntime(IDynamicLoadRuntimeInterface dynamicLoadRuntimeListener) {
        if (isRuntimeReady("cocos", cocosConfig)) {
            LogUtils.i(TAG, "cocos runtime has ready");
            if (dynamicLoadRuntimeListener != null) {
                try {
                    dynamicLoadRuntimeListener.onDynamicLoadRuntimeResult(true,
                            getCachedSoFilePath("cocos"));
                } catch (RemoteException e) {
                    LogUtils.e(TAG, "startDownLoadCocosRuntime", e);
                }
            }
            return;
        }

        // Resetting before the download keeps the runtime not ready if this load fails.
        clearCache("cocos");

        LogUtils.i(TAG, "start download cocos runtime");

        downloadRuntime("cocos", cocosConfig, new IDynamicLoadRuntimeInterface.Stub() {
            @Override
            public void onDynamicLoadRuntimeResult(boolean loadSuccess, String runtimeDir) throws RemoteException {
                if (dynamicLoadRuntimeListener != null) {
                    dynamicLoadRuntimeListener.onDynamicLoadRuntimeResult(loadSuccess, runtimeDir);
                }
            }
        });
    }

    /**
     * Same flow as loadCocosRuntime for the unity engine and its config, but it takes a Stub
     * listener.
     */
    public void loadUnityRuntime(IDynamicLoadRuntimeInterface.Stub dynamicLoadRuntimeListener) {
        if (isRuntimeReady("unity", unityConfig)) {
            LogUtils.i(TAG, "unity runtime has ready");
            try {
                dynamicLoadRuntimeListener.onDynamicLoadRuntimeResult(true,
                                    getCachedSoFilePath("unity"));
            } catch (RemoteException e) {
                LogUtils.e(TAG, "startDownLoadUnityRuntime", e);
            }
            return;
        }
        clearCache("unity");
        LogUtils.i(TAG, "start download unity runtime");
        downloadRuntime("unity", unityConfig, new IDynamicLoadRuntimeInterface.Stub() {
            @Override
            public void onDynamicLoadRuntimeResult(boolean loadSuccess, String runtimeDir) throws RemoteException {
                if (dynamicLoadRuntimeListener != null) {
                    dynamicLoadRuntimeListener.onDynamicLoadRuntimeResult(loadSuccess, runtimeDir);
                }
            }
        });
    }

    /**
     * A null config reports failure at once on the caller's thread. Otherwise the IPC instance
     * gets the config version, and its answer is posted to the UI executor, so the listener runs
     * on the main thread rather than on the io or binder thread.
     */
    public void downloadRuntime(String engineType, GameRuntimeConfig gameRuntimeConfig,
            IDynamicLoadRuntimeInterface.Stub dynamicLoadRuntimeListener) {
        if (gameRuntimeConfig == null) {
            LogUtils.e(TAG, engineType + " gameRuntimeConfig  is null");
            try {
                dynamicLoadRuntimeListener.onDynamicLoadRuntimeResult(false, "");
            } catch (RemoteException e) {
                LogUtils.e(TAG, engineType + " startDownLoadRuntime", e);
            }
            return;
        }
        ((IGameDynamicIPC) IPCSingletonManager.getInstance().get(IGameDynamicIPC.class))
                .downLoadRuntime(engineType, gameRuntimeConfig.getVersion(), new IDynamicLoadRuntimeInterface.Stub() {
                    @Override
                    public void onDynamicLoadRuntimeResult(boolean loadSuccess, String runtimeDir)
                            throws RemoteException {
                        // 切换到主线程回调结果
                        Executors.ui().execute(() -> {
                            if (dynamicLoadRuntimeListener != null) {
                                try {
                                    dynamicLoadRuntimeListener.onDynamicLoadRuntimeResult(loadSuccess,
                                                        runtimeDir);
                                } catch (RemoteException e) {
                                    LogUtils.e(TAG, "onDynamicLoadRuntimeResult", e);
                                }
                            }
                        });
                    }
                });
    }
}
