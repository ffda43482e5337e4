/*
 * Maps caller-chosen library names to shared-library entries, each holding one package. Load
 * requests for a name are forwarded to DynamicResManager: loadLibrary goes through
 * prepareSharedLibrary, and loadLibraryAsync goes through loadSharedLibrary with the listener. A
 * name that is empty or was never registered is forwarded as a null entry. The first registration
 * of a name wins, and later ones are ignored.
 */
package com.u3d.webglhost.dynamicres.shared;

import com.u3d.webglhost.dynamic.base.AbiType;
import com.u3d.webglhost.dynamic.base.entity.DynamicPackageInfo;
import com.u3d.webglhost.dynamic.base.entity.DynamicSharedLibraryInfo;
import com.u3d.webglhost.dynamicres.DynamicResManager;
import com.u3d.webglhost.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * default shared library registry
 */
public class DefaultSharedLibraryRegistry implements SharedLibraryRegistry {

    /**
     * Keyed by the name callers pass to register and load, not by the name extracted from the
     * package url.
     */
    private final Map<String, DynamicSharedLibraryInfo> entries;

    public DefaultSharedLibraryRegistry() {
        this.entries = new HashMap<>();
    }

    @Override
    public boolean loadLibrary(String libName) {
        DynamicSharedLibraryInfo entry = findEntry(libName);
        return DynamicResManager.getInstance().prepareSharedLibrary(entry);
    }

    @Override
    public void loadLibraryAsync(String libName, OnLoadSharedLibraryListener listener) {
        // Unlike loadLibrary, the outcome reaches only the listener.
        DynamicSharedLibraryInfo entry = findEntry(libName);
        DynamicResManager.getInstance().loadSharedLibrary(entry, listener);
    }

    @Override
    public void register(String libName, DynamicPackageInfo packageInfo) {
        // Empty names, null packages and package urls without the "Host_" and ".zip" markers are
        // ignored without error.
        if (StringUtils.isEmpty(libName) || packageInfo == null) {
            return;
        }

        // 注册过了，无需再次注册
        if (entries.containsKey(libName)) {
            return;
        }

        // SharedLibraryLoader looks packages up with getPackage(getAbi()), so this part of the
        // package's file name ("Host_<abi>.zip" at the end of its url; the package itself is
        // named "Host_<abi>") must equal an ABI string or loading reports DYNAMIC_RESOURCE_MISSING.
        String realLibName = extractLibraryName(packageInfo.getUrl());
        if (StringUtils.isEmpty(realLibName)) {
            return;
        }

        // Each entry holds just this one package, stored under the extracted name.
        DynamicSharedLibraryInfo entry = new DynamicSharedLibraryInfo();
        entry.putPackage(realLibName, packageInfo);
        this.entries.put(libName, entry);
    }

    private DynamicSharedLibraryInfo findEntry(String libName) {
        if (StringUtils.isEmpty(libName)) {
            return null;
        }
        return entries.get(libName);
    }

    private AbiType toAbi(String abi) {
        if (StringUtils.isEmpty(abi)) {
            return AbiType.ARM64_V8A;
        }
        switch (abi) {
            case "x86_64":
                return AbiType.X86_64;
            case "x86":
                return AbiType.X86;
            case "armeabi-v7a":
                return AbiType.ARMEABI_V7A;
            default:
                return AbiType.ARM64_V8A;
        }
    }

    /**
     * Returns the text between the first "Host_" and the first ".zip", or "" when either is
     * missing or ".zip" comes first. For example, in "cdn/Host_x86.zip", "Host_" is at 4, so the
     * name starts at 9, and ".zip" is at 12, giving "x86".
     */
    private String extractLibraryName(String fullName) {
        if (StringUtils.isEmpty(fullName)) {
            return "";
        }
        String startMarker = "Host_";
        String endMarker = ".zip";

        int startPosition = fullName.indexOf(startMarker);
        int endPosition = fullName.indexOf(endMarker);

        if (startPosition >= 0 && endPosition > startPosition) {
            int startIndex = startPosition + startMarker.length();
            return fullName.substring(startIndex, endPosition);
        }
        return "";
    }
}
