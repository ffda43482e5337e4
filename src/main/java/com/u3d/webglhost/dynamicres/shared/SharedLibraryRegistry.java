/*
 * Registers packages under library names and loads a library by name, either synchronously or
 * through a listener.
 */
package com.u3d.webglhost.dynamicres.shared;

import com.u3d.webglhost.dynamic.base.entity.DynamicPackageInfo;

/**
 * shared library registry
 */
public interface SharedLibraryRegistry {
    boolean loadLibrary(String libName);
    void loadLibraryAsync(String libName, OnLoadSharedLibraryListener listener);
    void register(String libName, DynamicPackageInfo packageInfo);
}
