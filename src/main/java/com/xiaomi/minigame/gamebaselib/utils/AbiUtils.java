/*
 * Reports the device's primary ABI as either the 32-bit or the 64-bit ARM name, using the first
 * entry of SUPPORTED_ABIS or, failing that, the legacy CPU_ABI field.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.os.Build;

/**
 * Abi 工具类
 */
public class AbiUtils {

    private static final String ARMEABI_V7A = "armeabi-v7a";
    private static final String ARM64_V8A = "arm64-v8a";

    public static String getCurrentAbi() {
        if (isArm32Device()) {
            return ARMEABI_V7A;
        }

        // Any device whose first ABI isn't armeabi-v7a, x86 included, is reported as arm64-v8a.
        return ARM64_V8A;
    }

    /**
     * 支持 Abi 列表中取第一个就是设备适配的 Abi
     */
    public static boolean isArm32Device() {
        String[] abiList = Build.SUPPORTED_ABIS;
        if (abiList != null && abiList.length > 0) {
            return ARMEABI_V7A.equals(abiList[0]);
        }

        return ARMEABI_V7A.equals(Build.CPU_ABI);
    }
}
