/*
 * Implements the Cocos game runtime entry point. The constructor resolves five storage directories
 * and three package path settings from an optional Bundle, creating each directory. loadCore can
 * check detail.json against an expected hash, then builds a class loader for the core by copying
 * or decrypting classes.jar into the cache as classes.dex, and reflectively constructs the core
 * handle. createGameHandle uses that handle's class loader to construct the game handle with a
 * merged config. Managers are created lazily by name and share one single-thread executor, the
 * cache store and the directories; expired-cache cleanup runs on the same executor, and only the
 * latest cleanup is tracked.
 */
package com.cocos.runtime;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cocos.game.CocosGameCoreHandle;
import com.cocos.game.CocosGameHandleV2;
import com.cocos.game.CocosGameRuntimeV2;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.crypto.CipherOutputStream;

public class GameRuntimeImpl implements CocosGameRuntimeV2 {
    // Cocos Runtime 版本号
    private static final String VERSION = "2.5.16";

    /**
     * Storage roots fixed at construction; each comes from its Bundle key or a default under the
     * context's files or cache dir, and is created if missing.
     */
    public final File appDir;
    public final File userDir;
    public final File cacheDir;
    public final File coreDir;
    public final File pluginDir;

    /**
     * Rooted at cacheDir's absolute path and handed to the core, plugin and game package managers.
     */
    public final CacheStore cacheStore;

    /**
     * Defaults kept unless the constructor Bundle overrides them; createGameHandle forwards all
     * three into every game handle config.
     */
    public String jsEnterPath = "main.js";
    public String gameConfigPath = "game.config.json";
    public String subPackageJsEnterPath = "main.js";

    /**
     * Filled lazily by getManager and then reused, so each manager name yields one instance per
     * runtime.
     */
    public GamePackageManager gamePackageManager;
    public CoreManager coreManager;
    public UserManager userManager;
    public PluginManager pluginManager;

    /**
     * One worker thread shared by every manager and the cleanup task, so submitted work runs one
     * task at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Track the most recent cleanup so a later call can cancel it; all three are reset together
     * when it is cancelled.
     */
    public Future cleanUpFuture;
    public CleanUpExpiredTemporaryFilesListener cleanUpListener;
    public CleanUpWorker cleanUpWorker;
    /**
     * Set by loadCore; null until a core loads and after a failed load.
     */
    public CocosGameCoreHandle coreHandle = null;

    /**
     * 创建 Cocos Runtime 的实例对象
     *
     * @param content  Android Context
     * @param inConfig 表明外部 Runtime 路径名称；可选
     */
    public GameRuntimeImpl(Context content, Bundle inConfig) throws FileNotFoundException, IllegalAccessException {
        // A null Bundle becomes an empty one, so every lookup below falls back to its default.
        if (inConfig == null) {
            inConfig = new Bundle();
        }
        // Only a missing key (null) selects the default; a present value is used as the path
        // unchanged.
        String appFilePathTmp = inConfig.getString("rt_runtime_storage_path_app");
        if (appFilePathTmp != null) {
            appDir = new File(appFilePathTmp);
        } else {
            appDir = new File(content.getFilesDir(), "app");
        }
        FileUtils.ensureDirectory(appDir);

        String userFilePathTmp = inConfig.getString("rt_runtime_storage_path_user");
        if (userFilePathTmp != null) {
            userDir = new File(userFilePathTmp);
        } else {
            userDir = new File(content.getFilesDir(), "user");
        }
        FileUtils.ensureDirectory(userDir);

        String cacheFilePathTmp = inConfig.getString("rt_runtime_storage_path_cache");
        if (cacheFilePathTmp != null) {
            cacheDir = new File(cacheFilePathTmp);
        } else {
            // Unlike the other defaults, the cache root is the context's own cache dir, not a
            // subfolder of the files dir.
            cacheDir = content.getCacheDir();
        }
        FileUtils.ensureDirectory(cacheDir);
        // Built only after cacheDir has been ensured.
        cacheStore = new CacheStore(cacheDir.getAbsolutePath());

        String coreDirTmp = inConfig.getString("rt_runtime_storage_path_core");
        if (coreDirTmp != null) {
            coreDir = new File(coreDirTmp);
        } else {
            coreDir = new File(content.getFilesDir(), "core");
        }
        FileUtils.ensureDirectory(coreDir);

        String pluginDirTmp = inConfig.getString("rt_runtime_storage_path_plugin");
        if (pluginDirTmp != null) {
            pluginDir = new File(pluginDirTmp);
        } else {
            pluginDir = new File(content.getFilesDir(), "plugin");
        }
        FileUtils.ensureDirectory(pluginDir);


        // Package path overrides apply only when the key is present; otherwise the field
        // initialisers stay.
        String jsEnterPathTmp = inConfig.getString("rt_runtime_game_package_js_enter_path");
        if (jsEnterPathTmp != null) {
            jsEnterPath = jsEnterPathTmp;
        }

        String gameConfigPathTmp = inConfig.getString("rt_runtime_game_package_game_config_path");
        if (gameConfigPathTmp != null) {
            gameConfigPath = gameConfigPathTmp;
        }

        String subPackageJsEnterPathTmp = inConfig.getString("rt_runtime_game_sub_package_js_enter_path");
        if(subPackageJsEnterPathTmp != null) {
            subPackageJsEnterPath = subPackageJsEnterPathTmp;
        }

        Log.i("rt_game_runtime", String.format(Locale.US, "Cocos Runtime version %s", getRuntimeVersion()));
    }

    @Override
    public final RuntimeLogResult setRuntimeLogListener(RuntimeLogListener listener) {
        // Accepts the listener without storing it and reports OK.
        return RuntimeLogResult.OK;
    }

    @Override
    public final void loadCore(Bundle inParameters, CoreLoadListener callback) {
        // Works on a copy of the caller's Bundle, null becoming empty; this copy is what the core
        // handle constructor receives.
        Bundle parameters = inParameters == null ? new Bundle() : new Bundle(inParameters);
        final String coreRootPath = parameters.getString("rt_core_root_path");
        final String expectedChecksum = parameters.getString("rt_core_hash");
        // The hash check runs only when both a root path and an expected hash are given; a failure
        // goes to onFailure and stops before any class loading.
        if (!TextUtils.isEmpty(coreRootPath) && expectedChecksum != null) {
            final String detailJsonPath = coreRootPath + File.separator + "detail.json";
            final DetailJsonChecker checker = new DetailJsonChecker(detailJsonPath);
            try {
                checker.check(expectedChecksum, detailJsonPath);
            } catch (Exception e) {
                callback.onFailure(e);
                return;
            }
        }

        try {
            final String secretKey = parameters.getString("rt_core_secret_key");
            // The callback's class loader becomes the parent; with no root path
            // createCoreClassLoader returns it unchanged, so the core class is then looked up
            // there.
            ClassLoader coreLoader = createCoreClassLoader(callback.getClass().getClassLoader(), coreRootPath, secretKey);
            final String coreSharedLibraryPath = parameters.getString("rt_core_shared_library_path");
            // The shared library path is optional, but a given path must exist or loading fails.
            if (coreSharedLibraryPath != null && !new File(coreSharedLibraryPath).exists()) {
                throw new FileNotFoundException("invalid path: KEY_CORE_SHARED_LIBRARY_PATH");
            }

            // Calls the Bundle constructor of the named implementation even if it isn't public.
            Class<?> aClass = coreLoader.loadClass("com.cocos.game.CocosGameCoreHandleImpl");
            Constructor<?> classConstructor = aClass.getDeclaredConstructor(Bundle.class);
            classConstructor.setAccessible(true);
            coreHandle = (CocosGameCoreHandle) classConstructor.newInstance(parameters);
        } catch (Throwable e) {
            coreHandle = null;
            callback.onFailure(e);
        }

        // Success is reported outside the try, so an exception thrown by onSuccess isn't caught
        // and turned into a second, failure callback.
        CocosGameCoreHandle coreHandle = this.coreHandle;
        if (coreHandle != null) {
            callback.onSuccess(coreHandle);
        }
    }

    /**
     * With no root path returns originClassLoader; otherwise writes classes.dex in cacheDir from
     * coreRootPath/classes.jar, as a plain copy when there is no secret key or XORed then ciphered
     * when there is one, wraps it in a CoreClassLoader and then deletes the dex file and opt
     * directory.
     */
    public final ClassLoader createCoreClassLoader(final ClassLoader originClassLoader, final String coreRootPath, final String secretKey) throws IOException {

        if (TextUtils.isEmpty(coreRootPath)) {
            return originClassLoader;
        }

        // classes.jar must exist under the root path; its absence is reported as an invalid root
        // path.
        final File jarFile = new File(coreRootPath, "classes.jar");
        if (!jarFile.exists()) {
            throw new IOException("invalid core root path: " + coreRootPath);
        }

        // A leftover classes.dex is removed first, since createNewFile below returns false for an
        // existing file and decryption would then be skipped.
        final File dexFile = new File(cacheDir, "classes.dex");
        if (dexFile.exists() && !dexFile.delete()) {
            // 如果已经存在 classes.dex 文件，则先删除，删除失败则抛出异常
            throw new IOException("no write permission in path: " + cacheDir.getAbsolutePath());
        }

        // Without a secret key the jar is copied byte for byte into classes.dex.
        if (TextUtils.isEmpty(secretKey)) {
            FileUtils.copy(jarFile.getAbsolutePath(), dexFile.getAbsolutePath());
        } else {
            final String jarPath = jarFile.getAbsolutePath();
            final String outPutPath = dexFile.getAbsolutePath();
            if (TextUtils.isEmpty(secretKey)) {
                String secretKeyTemp = KeyDecoder.decode(secretKey);
                if (!TextUtils.isEmpty(secretKeyTemp)) {
                    CoreCipher.key = secretKeyTemp.substring(0, 16);
                    if (!TextUtils.isEmpty(CoreCipher.key)) {
                        CoreCipher.iv = secretKeyTemp.substring(16, 32);
                    }
                }
            } else {
                // The key string is split by position: characters 0 to 15 are the cipher key, 16
                // to 31 the IV, and the rest a hex XOR value, so a 34-character string ending in
                // "5a" gives xorKey 90. A string shorter than 32 characters throws
                // StringIndexOutOfBoundsException here.
                CoreCipher.key = secretKey.substring(0, 16); // key

                CoreCipher.iv = secretKey.substring(16, 32); // iv

                String xk = secretKey.substring(32, secretKey.length()); // xor key

                // Reset before parsing so a malformed hex suffix leaves 0, which the guard below
                // treats as no decryption.
                CoreCipher.xorKey = 0;

                try {
                    // Values above 255 pass the guard, but only the low byte affects the XOR:
                    // "1ff" parses to 511 and XORs like 0xff.
                    CoreCipher.xorKey = Integer.parseInt(xk, 16);
                } catch (Exception e) {
                    Log.e("q0", "invalid xor key format");
                }
            }

            // Decryption runs only with a non-empty key and IV and a positive XOR value; otherwise
            // nothing is written and the existence check after this block fails.
            if (!TextUtils.isEmpty(CoreCipher.key) && !TextUtils.isEmpty(CoreCipher.iv) && CoreCipher.xorKey > 0) {
                FileInputStream mInputStream = null;
                FileOutputStream mOutStream = null;
                try {
                    File tInputFile = new File(jarPath);
                    File tOutputFile = new File(outPutPath);
                    // If the jar isn't a regular file or the output can't be created, decryption
                    // is skipped without an error and the later existence check reports it.
                    if (tInputFile.exists() && tInputFile.isFile()) {
                        // 创建输出文件，失败则跳过解密
                        boolean outputReady = (tOutputFile.getParentFile().exists()
                                || tOutputFile.getParentFile().mkdirs())
                                && tOutputFile.createNewFile();
                        if (outputReady) {
                            mInputStream = new FileInputStream(tInputFile);
                            mOutStream = new FileOutputStream(tOutputFile);
                            // 准备要写入的输出流
                            CipherOutputStream cipherStream = new CipherOutputStream(mOutStream,
                                    CoreCipher.newCipher());

                            // Reads up to 1024 bytes at a time, XORs each into a second buffer and
                            // passes only the bytes read through the cipher; with xorKey 0x5a an
                            // input byte 0x00 reaches the cipher as 0x5a.
                            int tempByte = -1;
                            int dataByte = 1024;
                            byte[] tBuffer = new byte[dataByte]; // 通过byte数组来记录
                            byte[] tData = new byte[dataByte]; // 通过byte数组来加密
                            while ((tempByte = mInputStream.read(tBuffer)) >= 0) {
                                for (int i = 0; i < tempByte; i++) {
                                    tData[i] = (byte) (tBuffer[i] ^ CoreCipher.xorKey);
                                }
                                cipherStream.write(tData, 0, tempByte); // 通过byte数组来写入
                            }
                            // Closing the cipher stream flushes its final block and closes
                            // mOutStream; the finally block's closes cover paths where an
                            // exception skipped this one.
                            cipherStream.close();
                        }
                    }

                } catch (IOException e) {
                    Log.e("q0", e.toString());
                    dexFile.delete();
                    throw e;
                } finally {
                    if (mInputStream != null) {
                        try {
                            mInputStream.close();
                        } catch (IOException closeError) {
                            Log.e("q0", closeError.toString());
                        }
                    }
                    if (mOutStream != null) {
                        try {
                            mOutStream.close();
                        } catch (IOException closeError) {
                            Log.e("q0", closeError.toString());
                        }
                    }
                }
            }
        }

        // Catches every path that left no output, such as skipped decryption or a copy that
        // produced nothing.
        if (!dexFile.exists()) {
            throw new IOException("invalid core jar file");
        }

        // Android 14 dynamic loading code must be read-only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // A false setReadOnly and a SecurityException both surface as IOException, so callers
            // handle one exception type.
            try {
                if (!dexFile.setReadOnly()) {
                    throw new IOException("Failed to set file to read-only.");
                }
            } catch (SecurityException e) {
                throw new IOException("SecurityException: " + e.getMessage());
            }
        }

        // Passed as the optimized-code directory of the loader; no native library search path is
        // given.
        final File codeDir = new File(cacheDir, "opt");
        if (!codeDir.exists() && !codeDir.mkdir()) {
            // 如果 opt 文件夹不存在，则先创建，创建失败则抛出异常
            throw new IOException("no write permission in path: " + cacheDir.getAbsolutePath());
        }

        final ClassLoader coreClassLoader = new CoreClassLoader(
                dexFile.getAbsolutePath(),
                codeDir.getAbsolutePath(),
                null,
                originClassLoader);   // runtime ClassLoader 为 core ClassLoader 的父加载器

        // A failed delete is not reported; the method still returns the loader.
        if (!dexFile.delete()) {
            // 删除 classes.dex 失败
            dexFile.getAbsolutePath();
        }
        if (!codeDir.delete()) {
            // 删除 opt 文件夹失败
            codeDir.getAbsolutePath();
        }

        return coreClassLoader;
    }

    /**
     * Constructs the game handle from the core's own class loader: the caller's config is copied
     * and extended with core paths, the plugin dir, the three package paths and defaulted cache
     * and view settings, then wrapped with the game package and user managers in a GameHandle.
     */
    @Override
    public final void createGameHandle(Context context, Bundle gameConfig, CocosGameCoreHandle coreHandle,
                                 GameHandleCreateListener callback) {
        // getClassLoader returns null for bootstrap classes, which is treated as no core loaded.
        ClassLoader classLoader = coreHandle.getClass().getClassLoader();
        if (classLoader == null) {
            callback.onFailure(new RuntimeException("There is no Cocos Runtime Core loaded!"));
            return;
        }

        Throwable failure = null;

        try {
            // Fetching managers creates them on first use; the game package manager then gets the
            // coreHandle field, not the coreHandle argument.
            GamePackageManager gamePackageManager = (GamePackageManager) getManager("rt_manager_game_package", null);
            UserManager userManager = (UserManager) getManager("rt_manager_user", null);
            Class<?> aClass = classLoader.loadClass("com.cocos.game.CocosGameHandleImpl");
            Constructor<?> classConstructor = aClass.getDeclaredConstructor(Context.class, Bundle.class);
            classConstructor.setAccessible(true);

            // Caller values stay unless a key below replaces them; the core paths, plugin dir and
            // package paths always override.
            Bundle config = new Bundle(gameConfig);
            config.putString("rt_core_root_path", coreHandle.getCoreRootPath());
            config.putString("rt_core_assets_path", coreHandle.getCoreAssetsPath());
            config.putString("rt_runtime_storage_path_plugin", pluginDir.getAbsolutePath());
            config.putString("rt_runtime_game_package_js_enter_path", jsEnterPath);
            config.putString("rt_runtime_game_package_game_config_path", gameConfigPath);
            config.putString("rt_runtime_game_sub_package_js_enter_path", subPackageJsEnterPath);
            // Cache limit, cache path and view type keep the caller's values if present, else
            // default to 200, cacheDir and 1.
            config.putInt("rt_game_http_cache_limit_storage", gameConfig.getInt("rt_game_http_cache_limit_storage", 200));
            config.putString("rt_game_http_cache_path", gameConfig.getString("rt_game_http_cache_path", this.cacheDir.getAbsolutePath()));
            config.putInt("rt_game_view_type", gameConfig.getInt("rt_game_view_type", 1));
            CocosGameHandleV2 handle = (CocosGameHandleV2) classConstructor.newInstance(context, config);
            // Returning here means the failure path below runs only when something in the try
            // threw.
            callback.onSuccess(new GameHandle(handle, config, gamePackageManager, userManager));
            return;
        } catch (Throwable e) {
            failure = e;
        }

        Log.w("rt_game_runtime", "createGameHandle failed");
        failure.printStackTrace();
        callback.onFailure(failure);
    }

    /**
     * Cancels any unfinished earlier cleanup, then submits a CleanUpWorker over cacheDir with the
     * given day count.
     */
    @Override
    public final void cleanUpExpiredTemporaryFiles(int days, CleanUpExpiredTemporaryFilesListener listener) {
        // 清理上一次的工作结果
        if (cleanUpFuture != null && !cleanUpFuture.isCancelled() && !cleanUpFuture.isDone()) {
            if (cleanUpWorker != null) {
                // Sets the worker's cancelled flag as well as cancelling the future with
                // interruption.
                cleanUpWorker.cancelled = true;
            }
            // The old listener hears of the cancellation only if cancel succeeded.
            if (cleanUpFuture.cancel(true) && cleanUpListener != null) {
                cleanUpListener.onFailure(new Throwable("clean up cancelled"));
            }
            cleanUpFuture = null;
            cleanUpListener = null;
            cleanUpWorker = null;
        }

        try {
            // listFiles returns null when cacheDir isn't a readable directory; the new listener
            // then gets an IOException and no task is submitted.
            if (cacheDir.listFiles() == null) {
                if (listener != null) {
                    listener.onFailure(new IOException("IO error"));
                }
                return;
            }
        } catch (SecurityException e) {
            if (listener != null) {
                listener.onFailure(e);
            }
            return;
        }
        // The listener may be null; it is stored and passed to the worker as given.
        cleanUpListener = listener;
        cleanUpWorker = new CleanUpWorker(cacheDir, days, listener);
        cleanUpFuture = executor.submit(cleanUpWorker);
    }

    /**
     * Runs the same cancellation steps as the start of cleanUpExpiredTemporaryFiles; does nothing
     * when no cleanup is pending or it has finished.
     */
    @Override
    public final void cancelCleanUp() {
        // 清理上一次的工作结果
        if (cleanUpFuture != null && !cleanUpFuture.isCancelled() && !cleanUpFuture.isDone()) {
            if (cleanUpWorker != null) {
                cleanUpWorker.cancelled = true;
            }
            if (cleanUpFuture.cancel(true) && cleanUpListener != null) {
                cleanUpListener.onFailure(new Throwable("clean up cancelled"));
            }
            cleanUpFuture = null;
            cleanUpListener = null;
            cleanUpWorker = null;
        }
    }

    /**
     * Each of the four manager names builds its manager on first request and reuses it after that;
     * any other name returns null.
     */
    @Override
    public final Object getManager(String managerName, Bundle config) {
        switch (managerName) {
            case "rt_manager_core":
                if (coreManager == null) {
                    coreManager = new CoreManager(cacheStore, executor, coreDir, cacheDir);
                }
                return coreManager;
            case "rt_manager_user":
                if (userManager == null) {
                    userManager = new UserManager(executor, cacheDir, userDir);
                }
                return userManager;
            case "rt_manager_plugin":
                if (pluginManager == null) {
                    pluginManager = new PluginManager(executor, cacheStore, pluginDir);
                }
                return pluginManager;
            case "rt_manager_game_package":
                if (gamePackageManager == null) {
                    // Gets coreHandle as it is at first request, which is null if no core has
                    // loaded yet; a later loadCore doesn't rebuild this manager.
                    gamePackageManager = new GamePackageManager(coreHandle, cacheStore, executor, appDir,
                            gameConfigPath, cacheDir);
                }
                return gamePackageManager;
        }
        return null;
    }

    @Override
    public final String getRuntimeDesc() {
        return "release";
    }

    @Override
    public final String getRuntimeVersion() {
        return VERSION;
    }

    /**
     * Child-first loader: classes already loaded or found in the core dex win over the parent, so
     * a core class sharing a name with a runtime class comes from the core; only names missing
     * from the dex go to the parent.
     */
    public static class CoreClassLoader extends DexClassLoader {

        public CoreClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
            super(dexPath, optimizedDirectory, librarySearchPath, parent);
        }

        @Override
        public final synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            Class<?> clazz = findLoadedClass(name);
            if (clazz == null) {
                try {
                    clazz = findClass(name);
                } catch (ClassNotFoundException e) {
                    // On a miss, falls back to the standard parent-first lookup, which also
                    // handles resolve.
                    return super.loadClass(name, resolve);
                }
            }

            if (resolve) {
                resolveClass(clazz);
            }
            return clazz;
        }
    }
}
