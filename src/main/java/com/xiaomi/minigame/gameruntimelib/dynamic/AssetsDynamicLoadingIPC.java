/*
 * Installs an engine runtime from the app's bundled assets rather than from the network. A request
 * copies a zip from the assets into the runtime directory, unzips it there, checks the unpacked
 * file and reports the outcome to every listener queued for that engine type. Requests are keyed
 * by engine type: hashMap holds the running DynamicLoadStatus and listenerMap the waiting
 * callbacks, so a second request during a load only joins the listener list. Copy and unzip run on
 * the io executor, and a failed attempt is retried until three attempts have been made. A success
 * stores the so path and version in the cache that DynamicManager reads.
 */
package com.xiaomi.minigame.gameruntimelib.dynamic;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.AbiUtils;
import com.xiaomi.minigame.gamebaselib.utils.AssetsUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.utils.ZipUtils;
import com.xiaomi.minigame.gameruntimelib.IDynamicLoadRuntimeInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AssetsDynamicLoadingIPC implements IGameDynamicIPC {

    private static final String TAG = AssetsDynamicLoadingIPC.class.getSimpleName();

    /**
     * Total attempts per load. retryCount is raised before each attempt, so a failure on attempt 1
     * or 2 retries and a failure on attempt 3 is final.
     */
    private static final int MAX_LOADING_FAILURE_COUNT = 3;

    private static final String PATH_GAME_RUNTIME = "game-runtime";

    private static final String ERROR_MSG_FILE_PATH_EMPTY = "so path is empty";
    private static final String ERROR_MSG_ZIP_PATH_EMPTY = "so zip path is empty";
    private static final String ERROR_MSG_FILE_NOT_EXIST = "so file is not exist";
    private static final String ERROR_MSG_ZIP_NOT_EXIST = "so zip file is not exist";
    private static final String ERROR_MSG_UNZIP_FAILURE = "so zip unzip failure";
    private static final String ERROR_MSG_COPY_FAILURE = "so zip copy failure";

    /**
     * The arm32 check runs once, at class load. An arm32 device gets armeabi-v7a names and any
     * other device arm64-v8a, and each zip name is its unpacked name plus .zip.
     */
    private static final String ZIP_NAME_UNITY =
            AbiUtils.isArm32Device() ? "unity_armeabi-v7a.zip" : "unity_arm64-v8a.zip";
    private static final String FILE_NAME_UNITY =
            AbiUtils.isArm32Device() ? "unity_armeabi-v7a" : "unity_arm64-v8a";

    private static final String ZIP_NAME_COCOS =
            AbiUtils.isArm32Device() ? "cocos_armeabi-v7a.zip" : "cocos_arm64-v8a.zip";
    private static final String FILE_NAME_COCOS =
            AbiUtils.isArm32Device() ? "cocos_armeabi-v7a" : "cocos_arm64-v8a";

    /**
     * Load state per engine type. An entry lives only while a load runs and is removed when that
     * load finally succeeds or fails.
     */
    private final Map<String, DynamicLoadStatus> hashMap = new ConcurrentHashMap<>();
    /**
     * Callbacks waiting per engine type. Lists are added to under this object's monitor and
     * removed whole under it before they are called, so a late caller lands either in the list
     * being answered or in a fresh one.
     */
    private final Map<String, List<IDynamicLoadRuntimeInterface>> listenerMap = new ConcurrentHashMap<>();
    /**
     * Set from DynamicManager at the start of each new load, before the io task starts; every path
     * helper below builds on it.
     */
    private String targetFilePath;

    @Override
    public synchronized void downLoadRuntime(String engineType, int version, IDynamicLoadRuntimeInterface callBack) {
        LogUtils.i(TAG, "downLoadRuntime,engineType=" + engineType);

        // An empty engine type returns without ever calling the listener.
        if (TextUtils.isEmpty(engineType)) {
            return;
        }

        // The listener is queued before the loading check, so a duplicate request still gets the
        // result of the load already running.
        addListener(engineType, callBack);

        final DynamicLoadStatus loadStatus = initDynamicLoadStatus(engineType, version);

        if (loadStatus.isLoading()) {
            LogUtils.i(TAG, engineType + " runtime is loading");
            return;
        }

        // Marked while still holding the monitor, so a concurrent call for the same type sees the
        // load as running and only adds its listener.
        loadStatus.setLoading(true);

        targetFilePath = DynamicManager.getInstance().getRuntimeDir();

        // 上报so文件开始加载事件
        GameLaunchDataReportManager.getInstance().reportLoadObject(getObjectName(engineType));

        // The copy, the unzip and all listener callbacks then run on an io thread, not on the
        // caller's thread.
        Executors.io().execute(() -> startCopyRuntime(engineType, loadStatus));
    }

    /**
     * Null callbacks are skipped but duplicates are not, so the same callback added twice is
     * called twice.
     */
    private void addListener(String engineType, IDynamicLoadRuntimeInterface callBack) {
        if (callBack == null) {
            return;
        }

        List<IDynamicLoadRuntimeInterface> listeners = listenerMap.get(engineType);
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(callBack);
        listenerMap.put(engineType, listeners);
    }

    /**
     * Reuses the entry only while a load is running; otherwise a fresh status with zero retries
     * and the requested version replaces any old entry.
     */
    private DynamicLoadStatus initDynamicLoadStatus(String engineType, int version) {
        DynamicLoadStatus status = hashMap.get(engineType);
        if (status != null && status.isLoading()) {
            return status;
        }

        status = new DynamicLoadStatus(version);

        hashMap.put(engineType, status);
        return status;
    }

    /**
     * Runs one attempt. Each failure path goes through callBackFailure, which can call back in
     * here on the same thread, so up to three attempts nest inside one io task.
     */
    private void startCopyRuntime(String engineType, DynamicLoadStatus status) {
        // 先删除缓存的runtime文件
        deleteCacheFile(engineType);

        final long startDuration = SystemClock.elapsedRealtime();
        // Counted before the copy, so callBackFailure already sees this attempt when it decides
        // whether to retry.
        status.setRetryCount(status.getRetryCount() + 1);

        // Example for unity on an arm64 device: the asset game-runtime/unity_arm64-v8a.zip is
        // copied to <runtimeDir>/unity_arm64-v8a.zip.
        boolean copySuccess = AssetsUtils.copyFileFromAssets(getContext(), getAssetsFilePath(engineType),
                getZipFile(engineType));
        LogUtils.i(TAG, engineType + " copy duration=" + (SystemClock.elapsedRealtime() - startDuration)
                + "，copySuccess=" + copySuccess);

        // 文件拷贝不成功时，进行回调失败
        if (!copySuccess) {
            callBackFailure(engineType, status, ERROR_MSG_COPY_FAILURE);
            return;
        }

        final String zipFilePath = getZipFile(engineType);

        LogUtils.i(TAG, engineType + " zipFilePath=" + zipFilePath);

        if (TextUtils.isEmpty(zipFilePath)) {
            callBackFailure(engineType, status, ERROR_MSG_ZIP_PATH_EMPTY);
            return;
        }

        final File file = new File(zipFilePath);
        if (!file.exists()) {
            callBackFailure(engineType, status, ERROR_MSG_ZIP_NOT_EXIST);
            return;
        }

        final long zipStartDuration = SystemClock.elapsedRealtime();

        // Unpacks into the runtime directory itself, beside the zip. The zip is then deleted
        // whether or not the unzip succeeded.
        boolean unzipSuccess = ZipUtils.unzip(file, new File(targetFilePath));

        if (DebugUtils.isDebug()) {
            LogUtils.i(TAG, engineType + " unzip duration=" + (SystemClock.elapsedRealtime() - zipStartDuration)
                    + "，unzipSuccess=" + unzipSuccess);
        }
        // 删除zip文件
        FileUtils.deleteFile(file);

        // 解压不成功时，进行回调失败
        if (!unzipSuccess) {
            callBackFailure(engineType, status, ERROR_MSG_UNZIP_FAILURE);
            return;
        }

        // The expected result is the unpacked name without .zip, e.g.
        // <runtimeDir>/cocos_armeabi-v7a on an arm32 device.
        final String soFilePath = getSoFilePath(engineType);

        LogUtils.i(TAG, engineType + " soFilePath=" + soFilePath);

        if (TextUtils.isEmpty(soFilePath)) {
            callBackFailure(engineType, status, ERROR_MSG_FILE_PATH_EMPTY);
            return;
        }

        // Only existence is checked here. The duration passed on success counts from the start of
        // the last attempt, not from the first.
        final File soFile = new File(soFilePath);
        if (!soFile.exists()) {
            // 目标释放目录中的so对应的文件不存在
            callBackFailure(engineType, status, ERROR_MSG_FILE_NOT_EXIST);
            return;
        }

        // so文件均准备就绪，达到使用条件
        callBackSuccess(engineType, soFilePath, SystemClock.elapsedRealtime() - startDuration);
    }

    /**
     * Any engine type other than unity, in any letter case, maps to the cocos names; the same
     * holds for getSoFilePath, getAssetsFilePath and getObjectName.
     */
    private String getZipFile(String engineType) {
        if ("unity".equalsIgnoreCase(engineType)) {
            return targetFilePath + File.separator + ZIP_NAME_UNITY;
        }

        return targetFilePath + File.separator + ZIP_NAME_COCOS;
    }

    private String getSoFilePath(String engineType) {
        if ("unity".equalsIgnoreCase(engineType)) {
            return targetFilePath + File.separator + FILE_NAME_UNITY;
        }

        return targetFilePath + File.separator + FILE_NAME_COCOS;
    }

    private String getAssetsFilePath(String engineType) {
        if ("unity".equalsIgnoreCase(engineType)) {
            return PATH_GAME_RUNTIME + File.separator + ZIP_NAME_UNITY;
        }

        return PATH_GAME_RUNTIME + File.separator + ZIP_NAME_COCOS;
    }

    private Context getContext() {
        return CommonHelpers.c();
    }

    /**
     * Retries while fewer than three attempts have been made. Otherwise it reports the failure,
     * drops the status and gives every queued listener false with an empty path.
     */
    private void callBackFailure(String engineType, DynamicLoadStatus status, String errorMsg) {
        LogUtils.e(TAG, engineType + ",errorMsg=" + errorMsg);

        // 支持失败重试
        if (status.getRetryCount() < MAX_LOADING_FAILURE_COUNT) {
            startCopyRuntime(engineType, status);
            return;
        }

        // Reported with duration 0 and the last error, e.g. "failed_so zip copy failure".
        GameLaunchDataReportManager.getInstance().reportLoadResult(0, getObjectName(engineType), "failed_" + errorMsg);

        // Removing the entry lets the next request start a fresh load with zero retries.
        hashMap.remove(engineType);

        final List<IDynamicLoadRuntimeInterface> callBacks;
        synchronized (this) {
            callBacks = listenerMap.remove(engineType);
        }
        if (callBacks == null) {
            return;
        }

        for (IDynamicLoadRuntimeInterface interfaze : callBacks) {
            if (interfaze == null) {
                continue;
            }
            // A RemoteException from one listener is logged, and the remaining listeners are still
            // called.
            try {
                interfaze.onDynamicLoadRuntimeResult(false, "");
            } catch (RemoteException e) {
                LogUtils.e(TAG, "callBackFailure", e);
            }
        }

    }

    /**
     * Writes the version and so path to the cache that DynamicManager.isRuntimeReady and
     * getCachedSoFilePath read, then hands the so path to each queued listener.
     */
    private void callBackSuccess(String engineType, String soFilePath, long duration) {
        LogUtils.i(TAG, engineType + " dynamic success");

        DynamicLoadStatus status = hashMap.remove(engineType);
        if (status != null) {
            int version = status.getRuntimeVersion();
            // The value comes first and the key second in this putInt call.
            CacheManager.getCache().putInt(version, engineType + "_runtime_version_code");
        }

        CacheManager.getCache().putString(engineType + "_so_file_path", soFilePath);

        GameLaunchDataReportManager.getInstance().reportLoadResult(duration, getObjectName(engineType), "succeed");

        final List<IDynamicLoadRuntimeInterface> callBacks;
        synchronized (this) {
            callBacks = listenerMap.remove(engineType);
        }

        if (callBacks == null) {
            return;
        }

        for (IDynamicLoadRuntimeInterface interfaze : callBacks) {
            if (interfaze == null) {
                continue;
            }
            try {
                interfaze.onDynamicLoadRuntimeResult(true, soFilePath);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "callBackSuccess", e);
            }
        }
    }

    /**
     * Deletes the file at the so path cached by an earlier success. An empty path, as
     * DynamicManager.clearCache leaves it, skips the delete.
     */
    private void deleteCacheFile(String engineType) {
        final String soFilePath = DynamicManager.getInstance().getCachedSoFilePath(engineType);
        if (TextUtils.isEmpty(soFilePath)) {
            return;
        }

        final File soFile = new File(soFilePath);
        FileUtils.deleteFile(soFile);
    }

    /**
     * Names the loaded object in load-start and load-result reports.
     */
    private String getObjectName(String engineType) {
        if ("unity".equalsIgnoreCase(engineType)) {
            return "unity_so_file";
        }

        return "cocos_so_file";
    }
}
