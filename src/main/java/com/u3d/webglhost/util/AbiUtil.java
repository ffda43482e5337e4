package com.u3d.webglhost.util;

import android.os.Build;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's ABIs. The preferred ABI is the first one the device supports; the current ABI is
 * the one this process runs with (64-bit or not).
 */
public final class AbiUtil {
    /**
     * "preferred", "current" and "supported" (comma separated).
     */
    public static final Map<String, String> abiInfo;

    static {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("preferred", getPreferredAbi());
        info.put("current", getCurrentAbi());
        info.put("supported", String.join(",", getSupportedAbis()));
        abiInfo = Collections.unmodifiableMap(info);
    }

    private AbiUtil() {
    }

    public static String[] getSupportedAbis() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis == null ? new String[0] : abis.clone();
    }

    public static String getPreferredAbi() {
        String[] abis = getSupportedAbis();
        return abis.length > 0 ? abis[0] : "arm64-v8a";
    }

    public static String getCurrentAbi() {
        boolean is64Bit = android.os.Process.is64Bit();
        String[] abis = is64Bit ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
        if (abis != null && abis.length > 0) {
            return abis[0];
        }
        return getPreferredAbi();
    }
}
