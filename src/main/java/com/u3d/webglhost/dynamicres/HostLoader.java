package com.u3d.webglhost.dynamicres;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.u3d.webglhost.dynamicres.interprocess.DynamicProviderBridge;
import com.u3d.webglhost.dynamicres.shared.OnLoadSharedLibraryListener;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.util.AppContext;
import com.u3d.webglhost.util.FileUtils;
import com.u3d.webglhost.util.NativeLibraryPathInjector;
import com.u3d.webglhost.util.StringUtils;

/**
 * Tuanjie Host native library loader.
 */
public class HostLoader {

    public static boolean initialized;
    public static boolean nativeLibraryInstalled;

    /**
     * Builds the resourceHost from the config and sets it to dynamicResManager.
     */
    private static void applyConfig(@Nullable TJDynamicConfig config, boolean configPersisted) {
        DynamicResourceManager host = DynamicResourceManager.Builder.create(AppContext.context)
                .setEnabled(false)
                .setConfig(config)
                .build();

        DynamicResManager.getInstance().attachHost(host); // 关联动态资源宿主

        initialized = true;

        // persisting the config
        if (config != null && !configPersisted) {
            String json = new Gson().toJson(config);
            ULog.debug("Host_Dynamic_Loader", "persisting platform configuration data: " + json);
            DynamicProviderBridge.putDynamicString(AppContext.context, "platform_config", json);
        }
    }

    private static void restorePersistedConfig() {
        TJDynamicConfig config = null;
        String json = DynamicProviderBridge.getDynamicString(AppContext.context, "platform_config");
        if (!StringUtils.isEmpty(json)) {
            ULog.debug("Host_Dynamic_Loader", "retrieved persistent platform configuration data: " + json);
            config = new Gson().fromJson(json, TJDynamicConfig.class);
        }

        applyConfig(config, config != null);
    }

    /**
     * Download and load the shared library.
     *
     * @param listener the listener to handle the events
     */
    public static void preloadSharedLibrary(OnLoadSharedLibraryListener listener) {
        if (!isInitialized()) {
            restorePersistedConfig();
        }

        final String packageName = "Host_" + DynamicResManager.getInstance().getAbi();
        DynamicResManager.getInstance().getResourceStore().loadLibraryAsync(packageName, listener);
    }

    /**
     * Install the native library path to Android's class loader.
     *
     * @param context application context
     * @param path    path of the native library
     * @return true when installed, false otherwise
     */
    public static boolean installNativeLibraryPath(@NonNull Context context, @NonNull String path) {
        if (!isInitialized()) {
            restorePersistedConfig();
        }

        try {
            return nativeLibraryInstalled = NativeLibraryPathInjector.install(context.getClassLoader(), FileUtils.getFile(path));
        } catch (Throwable e) {
            ULog.error("Host_Dynamic_Loader", "Failed to install native library path", e);
        }

        return false;
    }

    /**
     * Set the custom implementation to load the native library.
     *
     * @param loader the loader to load the shared library
     */
    public static void setNativeLibraryLoader(TJNativeLibraryLoader loader) {
        DynamicResManager.getInstance().setNativeLibraryLoader(loader);
    }

    /**
     * Initialize the Tuanjie Host native library loader.
     *
     * @param config platform configuration data
     */
    public static void init(@Nullable TJDynamicConfig config) {
        applyConfig(config, false);
    }

    /**
     * check if the native library loaded or not.
     *
     * @return true when the native library loaded, false see else
     */
    public static boolean isNativeLibraryLoaded() {
        if (!isInitialized()) {
            restorePersistedConfig();
        }

        final String packageName = "Host_" + DynamicResManager.getInstance().getAbi();

        boolean result = DynamicResManager.getInstance().getResourceStore().loadLibrary(packageName);
        if (!result) {
            result = nativeLibraryInstalled;
        }

        String message = "Tuanjie Host native library loaded: " + result;
        if (result) {
            message += ", loaded via " + (nativeLibraryInstalled ? "installNativeLibraryPath" : "prepare");
        }
        ULog.verbose("Host_Dynamic_Loader", message);

        return result;
    }

    /**
     * Prepare the shared library for uses by verifying it.
     *
     * @return true when the preparation is succeeded, false otherwise
     */
    public static boolean prepareNativeLibrary() {
        if (!isInitialized()) {
            restorePersistedConfig();
        }

        final String packageName = "Host_" + DynamicResManager.getInstance().getAbi();
        return DynamicResManager.getInstance().validateHostLibrary(packageName);
    }

    /**
     * Test if HostLoader is initialized or not.
     *
     * @return true when initialized, false otherwise
     */
    private static boolean isInitialized() {
        return initialized;
    }
}
