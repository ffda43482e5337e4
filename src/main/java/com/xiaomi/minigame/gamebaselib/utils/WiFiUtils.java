/*
 * Reports whether WiFi is on and formats the current WiFi IPv4 address, both through the
 * application context's WifiManager.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.Nullable;

/**
 * WiFi 相关
 */

public class WiFiUtils {

    /**
     * WiFi 是否已开启
     */
    public static boolean enable(Context context) {
        WifiManager wifiManager = getManager(context);
        // No context or no manager counts as disabled.
        if (wifiManager == null) {
            return false;
        }
        if (!wifiManager.isWifiEnabled()) {
            return false;
        }
        return true;
    }

    @Nullable
    private static WifiManager getManager(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager wifiManager = context.getApplicationContext().getSystemService(WifiManager.class);
        return wifiManager;
    }


    /**
     * 获取 WiFi IP
     */
    @Nullable
    public static String getWifiAddress(Context context) {
        WifiManager wifiManager = getManager(context);
        // enable looks the manager up again; null comes back when WiFi is off or there is no
        // context.
        if (wifiManager != null && enable(context)) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            // The int holds the first octet in its lowest byte, so 0x0100A8C0 prints as
            // 192.168.0.1.
            int ipAddress = wifiInfo.getIpAddress();
            // The 0xFF masks drop the sign bits that >> copies in, so the top octet never prints
            // negative.
            String ipString = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." +
                    ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
            return ipString;
        }
        return null;
    }

}
