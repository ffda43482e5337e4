/*
 * Carries the package a preload chain works on; steps read it through the chain's task to get its
 * key and name.
 */
package com.u3d.webglhost.dynamicres.preload;

import com.u3d.webglhost.dynamic.base.entity.DynamicPackageInfo;

/**
 * The package a preload chain fetches.
 */
public class PreloadRequest {
    private final DynamicPackageInfo packageInfo;

    public PreloadRequest(DynamicPackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public DynamicPackageInfo getPackageInfo() {
        return packageInfo;
    }
}
