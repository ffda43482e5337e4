/*
 * Loads native libraries in two ways. loadSharedLibrary takes the package for the current ABI from
 * a DynamicSharedLibraryInfo and reuses the directory recorded for that package if there is one.
 * Otherwise it has DynamicResManager preload the package; on success, the directory holding the
 * first preloaded .so file is added to the host context's class loader search path, recorded, and
 * reported to the listener. loadNativeLibrary loads a library by name through the injected
 * TJNativeLibraryLoader or System.loadLibrary, and queues the name when no Context is given.
 * Queued names are retried whenever a package directory is found recorded or newly injected, and
 * retries that fail stay queued.
 */
package com.u3d.webglhost.dynamicres.shared;

import android.content.Context;

import com.u3d.webglhost.MessageBuilder;
import com.u3d.webglhost.dynamic.base.entity.DynamicPackageInfo;
import com.u3d.webglhost.dynamic.base.entity.DynamicSharedLibraryInfo;
import com.u3d.webglhost.dynamicres.DynamicResourceCallback;
import com.u3d.webglhost.dynamicres.DynamicResManager;
import com.u3d.webglhost.dynamicres.TJNativeLibraryLoader;
import com.u3d.webglhost.dynamicres.entity.ResourceBundle;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.runtime.HostError;
import com.u3d.webglhost.runtime.TJException;
import com.u3d.webglhost.util.AbiUtil;
import com.u3d.webglhost.util.AppContext;
import com.u3d.webglhost.util.NativeLibraryPathInjector;
import com.u3d.webglhost.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动态库加载器：注入了 {@link TJNativeLibraryLoader} 时使用它加载动态库，
 * 否则使用系统 {@link System#loadLibrary(String)} 方法加载动态库
 */
public class SharedLibraryLoader {

    /**
     * Used only by isReLinkerAvailable, which checks whether this class can be found on the
     * classpath.
     */
    private final String relinkerClassName = "com.getkeepsafe.relinker.ReLinker";
    /**
     * Library names still to be loaded, without duplicates; it is changed only inside methods
     * synchronized on this loader.
     */
    private final List<String> waitingList;
    /**
     * Maps a package key to the absolute directory that was injected for it; an entry means the
     * package counts as loaded.
     */
    private final Map<String, String> loadedPaths;
    /**
     * Resolved lazily by getAbi unless setAbi ran first.
     */
    private String abi;

    /**
     * When null, libraries are loaded with System.loadLibrary.
     */
    private TJNativeLibraryLoader injectedLoader;

    public SharedLibraryLoader() {
        this.waitingList = new ArrayList<>();
        this.loadedPaths = new ConcurrentHashMap<>();
    }


    /**
     * Iterates a copy because each successful load removes its name from waitingList, which would
     * break iteration over the live list. Names whose load fails are kept for the next retry.
     */
    private synchronized void loadWaitingLibraries() {
        if (this.waitingList == null || waitingList.isEmpty()) {
            ULog.verbose("Host_Dynamic_Loader", "sharedLibraryWaitingList is null or empty");
            return;
        }
        List<String> copiedList = new ArrayList<>(this.waitingList);
        ULog.verbose("Host_Dynamic_Loader", MessageBuilder.start("loading libraries from waiting list: ")
                .append(String.join(", ", copiedList)).toString());
        for (String library : copiedList) {
            loadLibrarySafely(AppContext.context, library);
        }
    }

    public boolean isPackageLoaded(DynamicPackageInfo dynamicPackage) {
        return !StringUtils.isEmpty(getLoadedPath(dynamicPackage));
    }

    /**
     * Catches every Throwable, including link errors, so one bad library does not stop the retry
     * loop. The name stays queued because only a successful load removes it.
     */
    private void loadLibrarySafely(Context context, String libraryName) {
        try {
            loadLibraryWith(context, libraryName);
        } catch (Throwable e) {
            ULog.warn("Host_Dynamic_Loader", "Failed to load shared library", e);
            addToWaitingList(libraryName);
        }
    }

    public synchronized void addToWaitingList(String libraryName) {
        if (!this.waitingList.contains(libraryName)) {
            this.waitingList.add(libraryName);
        }
    }

    public synchronized void removeFromWaitingList(String libraryName) {
        this.waitingList.remove(libraryName);
    }

    private void recordLoadedPath(DynamicPackageInfo dynamicPackage, String path) {
        if (dynamicPackage == null || StringUtils.isEmpty(path)) {
            return;
        }
        loadedPaths.put(dynamicPackage.getKey(), path);
    }

    /**
     * On a hit, waiting libraries are retried before the recorded directory is reported, so the
     * listener sees success only after that retry pass.
     */
    private boolean tryLoadLoaded(DynamicPackageInfo dynamicPackage, OnLoadSharedLibraryListener listener) {
        String path = getLoadedPath(dynamicPackage);
        if (!StringUtils.isEmpty(path)) {
            ULog.debug("Host_Dynamic_Loader", MessageBuilder.start("package ").append(dynamicPackage.getKey())
                    .append(" loaded, path: ").append(path).toString());
            loadWaitingLibraries();
            dispatchSuccess(listener, path);
            return true;
        }
        return false;
    }

    /**
     * Returns "" for a null package; otherwise returns the recorded directory, or null when the
     * key was never recorded.
     */
    private String getLoadedPath(DynamicPackageInfo dynamicPackage) {
        if (dynamicPackage == null)
            return "";
        return loadedPaths.get(dynamicPackage.getKey());
    }

    private boolean isReLinkerAvailable() {
        try {
            Class.forName(relinkerClassName);
            ULog.info("Host_Dynamic_Loader", "ReLinker.loadLibrary available");
            return true;
        } catch (ClassNotFoundException e) {
            ULog.info("Host_Dynamic_Loader", "ReLinker.loadLibrary is not available");
            return false;
        }
    }

    /**
     * Resolves the package for the current ABI and reuses a recorded directory if present;
     * otherwise it preloads the package and continues in loadFromResource. Failures before
     * preloading are reported to the listener rather than thrown.
     */
    public void loadSharedLibrary(DynamicSharedLibraryInfo dynamicSharedLibraryInfo, OnLoadSharedLibraryListener listener) {
        if (dynamicSharedLibraryInfo == null) {
            ULog.error("Host_Dynamic_Loader", "dynamic shared library info is null");
            dispatchFailure(listener, new TJException(HostError.INVALID_PARAMETER.getCode(), "dynamicSharedLibraryInfo is null"));
            return;
        }
        DynamicPackageInfo dynamicPackage = dynamicSharedLibraryInfo.getPackage(getAbi());
        if (dynamicPackage == null) {
            ULog.error("Host_Dynamic_Loader", MessageBuilder.start("Unable to find package for abi: ")
                    .append(abi).toString());
            dispatchFailure(listener, new TJException(HostError.DYNAMIC_RESOURCE_MISSING));
            return;
        }
        ULog.info("Host_Dynamic_Loader",
                MessageBuilder.start("Start loading dynamic package, name=")
                        .append(dynamicPackage.getName())
                        .append(", url=")
                        .append(dynamicPackage.getUrl()).toString());
        if (tryLoadLoaded(dynamicPackage, listener)) {
            return;
        }

        DynamicResManager manager = DynamicResManager.getInstance();

        manager.retryPreload(dynamicPackage);

        // The callbacks reach this loader's private methods through the static helpers at the end
        // of the class.
        manager.preload(dynamicPackage, new DynamicResourceCallback() {
            @Override
            public void onSuccess(ResourceBundle resourceBundle) {
                dispatchLoad(SharedLibraryLoader.this, dynamicPackage, resourceBundle, listener);
            }

            @Override
            public void onDownloading(int progress) {
                notifyDownloading(SharedLibraryLoader.this, listener, progress);
            }

            @Override
            public void onFailure(Throwable t) {
                notifyFailure(SharedLibraryLoader.this, listener, t);
            }
        });
    }

    /**
     * Checks the cache again because the package may have been recorded while its preload ran.
     * Only the first bundle file is used: it must be a regular file ending in ".so", and its
     * parent directory is injected. For example, a first file ".../arm64-v8a/libfoo.so" injects,
     * records and reports ".../arm64-v8a".
     */
    private void loadFromResource(DynamicPackageInfo dynamicPackage, ResourceBundle resourceBundle, OnLoadSharedLibraryListener listener) {
        if (tryLoadLoaded(dynamicPackage, listener)) {
            return;
        }
        if (resourceBundle != null && resourceBundle.files != null && !resourceBundle.files.isEmpty()) {
            File target = resourceBundle.files.get(0);
            if (target.isFile() && target.getName().endsWith(".so")) {
                File parentFile = target.getParentFile();
                if (parentFile == null) {
                    dispatchFailure(listener, new TJException(HostError.INVALID_PARAMETER.getCode(), "shared library abi exception"));
                    return;
                }
                Context context = DynamicResManager.getInstance().getHost().getContext();

                try {
                    // add the .so directory to the class loader's native library search path
                    NativeLibraryPathInjector.inject(context.getClassLoader(), parentFile);
                    // Waiting libraries are retried after injection, when the new directory is on
                    // the class loader's search path.
                    loadWaitingLibraries();
                    // The path is recorded only after injection succeeds, so a failed attempt
                    // leaves the package unloaded and a later call tries again.
                    recordLoadedPath(dynamicPackage, parentFile.getAbsolutePath());
                    dispatchSuccess(listener, parentFile.getAbsolutePath());
                } catch (Throwable e) {
                    ULog.warn("Host_Dynamic_Loader", "Failed to load shared library", e);
                    dispatchFailure(listener, new TJException(HostError.DYNAMIC_RESOURCE_APPLY_ERROR));
                }
                return;
            } else {
                dispatchFailure(listener, new TJException(HostError.INVALID_PARAMETER.getCode(), "Required shared library file"));
                return;
            }
        }

        dispatchFailure(listener, new TJException(HostError.INVALID_PARAMETER.getCode(), "The preloaded resource is empty"));
    }

    /**
     * A null listener or a null error drops the failure silently.
     */
    private void dispatchFailure(OnLoadSharedLibraryListener listener, Throwable e) {
        if (listener == null || e == null) {
            return;
        }
        listener.onFailure(e);
    }

    /**
     * An empty path is also dropped, in which case the listener gets no callback at all.
     */
    private void dispatchSuccess(OnLoadSharedLibraryListener listener, String path) {
        if (listener != null && !StringUtils.isEmpty(path)) {
            listener.onSuccess(path);
        }
    }

    private void dispatchDownloading(OnLoadSharedLibraryListener listener, int progress) {
        if (listener != null) {
            listener.onDownloading(progress);
        }
    }

    public void setNativeLibraryLoader(TJNativeLibraryLoader loader) {
        this.injectedLoader = loader;
    }

    /**
     * Load errors propagate to the caller; the name leaves the waiting list only after a load
     * returns normally.
     */
    private void loadLibraryWith(Context context, String libraryName) {
        if (injectedLoader != null) {
            ULog.debug("Host_Dynamic_Loader", "Using the injected native library loader to load library: " + libraryName);
            injectedLoader.loadLibrary(context, libraryName);
        } else {
            ULog.debug("Host_Dynamic_Loader", "Using System.loadLibrary to load library: " + libraryName);
            System.loadLibrary(libraryName);
        }
        removeFromWaitingList(libraryName);
    }

    public void setAbi(String targetAbi) {
        this.abi = targetAbi;
    }


    /**
     * Falls back to AbiUtil.getCurrentAbi once and caches the result; setAbi can override it
     * before or after.
     */
    public String getAbi() {
        if (abi == null) {
            abi = AbiUtil.getCurrentAbi();
        }
        return abi;
    }

    /**
     * An empty name is logged and ignored, and a missing Context queues the name for the next
     * retry. Otherwise the load runs at once, and its errors propagate instead of being queued.
     */
    public final void loadNativeLibrary(Context context, String libraryName) {
        if (StringUtils.isEmpty(libraryName)) {
            ULog.error("Host_Dynamic_Loader", "Unable to proxy load native library: library name is empty");
            return;
        }
        if (context == null) {
            ULog.info("Host_Dynamic_Loader",
                    "Context is null, library " + libraryName + " will be added to the waiting list for later loading");
            addToWaitingList(libraryName);
            return;
        }
        loadLibraryWith(context, libraryName);
    }

    /**
     * These static helpers let the anonymous preload callback call this loader's private methods
     * through an explicit loader argument.
     */
    public static void dispatchLoad(SharedLibraryLoader loader, DynamicPackageInfo pkg, ResourceBundle bundle, OnLoadSharedLibraryListener l) {
        loader.loadFromResource(pkg, bundle, l);
    }

    public static void notifyFailure(SharedLibraryLoader loader, OnLoadSharedLibraryListener l, Throwable t) {
        loader.dispatchFailure(l, t);
    }

    public static void notifyDownloading(SharedLibraryLoader loader, OnLoadSharedLibraryListener l, int progress) {
        loader.dispatchDownloading(l, progress);
    }
}
