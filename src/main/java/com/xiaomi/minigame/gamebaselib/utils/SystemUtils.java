/*
 * Reads the device's display name from system properties through reflection, because
 * android.os.SystemProperties is not part of the public SDK.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *
 * 用于获取和系统相关的一些必要的信息
 *
 */
public class SystemUtils {

    /**
     * 获取设备名称
     *
     * @return  设备名称
     */
    public static String getDeviceName() {
        String deviceName = "";
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getDeclaredMethod("get", String.class, String.class);
            // Prefers the marketing name; get is static, so the receiver passed to invoke is
            // ignored and the Class object serves.
            deviceName = (String) get.invoke(SystemProperties, "ro.product.marketname", "");
            // Falls back to the model when the marketing name is missing or empty.
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = (String) get.invoke(SystemProperties, "ro.product.model", "");
            }
        } catch (InvocationTargetException | NoSuchMethodException
                | ClassNotFoundException | IllegalAccessException e) {
            // On a reflection failure the method still returns whatever was read so far, starting
            // from the empty string.
            e.printStackTrace();
        }

        return deviceName;
    }
}
