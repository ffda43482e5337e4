/*
 * Keeps one package per ABI name. putPackage replaces any earlier entry for the same ABI, and both
 * getters perform the same lookup.
 */
package com.u3d.webglhost.dynamic.base.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The packages of one shared library, one per ABI.
 */
public class DynamicSharedLibraryInfo {
    private final Map<String, DynamicPackageInfo> packages = new HashMap<>();

    public void putPackage(String abi, DynamicPackageInfo packageInfo) {
        packages.put(abi, packageInfo);
    }

    public DynamicPackageInfo getPackage(String abi) {
        // A null abi returns null without consulting the map.
        return abi == null ? null : packages.get(abi);
    }

    public DynamicPackageInfo getPackageInfo(String abi) {
        return getPackage(abi);
    }
}
