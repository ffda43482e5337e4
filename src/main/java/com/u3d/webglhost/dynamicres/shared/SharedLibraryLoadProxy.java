/*
 * Static entry point that logs a native library path and records it on DynamicResManager through
 * setSharedLibraryPath; it loads nothing itself and cannot be instantiated.
 */
package com.u3d.webglhost.dynamicres.shared;

import com.u3d.webglhost.dynamicres.DynamicResManager;
import com.u3d.webglhost.log.ULog;

/**
 * 将动态库加载请求转发给 {@link DynamicResManager}
 */
public final class SharedLibraryLoadProxy {

    @SuppressWarnings("unused")
    public static void loadLibrary(String nativeLibPath) {
        ULog.verbose("Host_Dynamic_Loader", "SharedLibraryLoadProxy attempting to load library: " + nativeLibPath);
        DynamicResManager.getInstance().setSharedLibraryPath(nativeLibPath);
    }

    private SharedLibraryLoadProxy() {}
}
