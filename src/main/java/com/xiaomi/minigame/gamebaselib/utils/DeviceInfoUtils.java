/*
 * Builds device identifiers: MD5 hex digests of IMEIs, the Wi-Fi MAC address and the lowercased
 * manufacturer name. IMEIs are read by reflection through JavaCalls on a MIUI telephony class.
 * When those calls fail or return nothing, the Android paths are consulted and the IMEI results
 * end up empty. getAllIMEIMd5 puts the primary IMEI digest first, appends the other digests
 * separated by commas, and keeps the joined string in a static field. getIMEIMd5 caches the single
 * digest the same way.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.minigame.gamebaselib.utils.reflect.JavaCalls;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * 生成设备特征信息的工具类。
 *
 */

public class DeviceInfoUtils {
    private static final String TAG = "DeviceInfo";

    /**
     * Cached digest of the primary IMEI. Null or empty means not yet computed, so an empty result
     * is looked up again on every call.
     */
    private static String sCacheIMEIMd5 = null;
    private static String sCacheAllIMEIMd5 = null;

    public static String getAllIMEIMd5(Context context) {
        if (context == null) {
            return "";
        }
        // Android 10 系统禁止访问IMEI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (!TextUtils.isEmpty(sCacheAllIMEIMd5)) {
            return sCacheAllIMEIMd5;
        }
        StringBuilder result = new StringBuilder();
        // The primary digest comes first, and its value is also used below to skip the same IMEI
        // when it appears again in the full list. For example, primary IMEI A with list [A, B]
        // gives "md5(A),md5(B)".
        String imeiMd5 = getIMEIMd5(context);
        if (!TextUtils.isEmpty(imeiMd5)) {
            result.append(imeiMd5).append(",");
        }
        List<String> allIMEIs = getAllIMEIs(context);

        if (allIMEIs != null && !allIMEIs.isEmpty()) {
            for (String imei : allIMEIs) {
                if (!TextUtils.isEmpty(imei)) {
                    String allIMEIMd5 = getMd5Digest(imei);
                    // Only the primary digest is filtered out. Two equal entries elsewhere in the
                    // list are both appended.
                    if (!allIMEIMd5.equals(imeiMd5)) {
                        result.append(allIMEIMd5).append(",");
                    }
                }
            }
        }
        // 删除末尾的“,”
        if ((result.length() > 0) && (',' == result.charAt(result.length() - 1))) {
            result.deleteCharAt(result.length() - 1);
        }
        // Stored even when empty, but the isEmpty check above treats an empty cache as missing, so
        // devices without IMEIs repeat the reflective lookups each call.
        sCacheAllIMEIMd5 = result.toString();
        return sCacheAllIMEIMd5;
    }

    private static List<String> getAllIMEIs(Context context) {
        // The MIUI list takes priority. The Android path is used only when it yields nothing,
        // which includes the case where reflection threw.
        List<String> result = getIMEIsFromMiui();
        if (result.isEmpty()) {
            result = getIMEIsFromAndroid(context);
        }
        return result;
    }

    /**
     * 获得字符串对应得字节数组
     */

    public static byte[] getBytes(final String str) {
        try {
            // UTF-8 is a charset every Java platform must support, so the default-charset fallback
            // is not reached in practice. A null str throws NullPointerException.
            return str.getBytes("UTF-8");
        } catch (final UnsupportedEncodingException ignored) {
            return str.getBytes();
        }
    }

    public static String getIMEI(Context context) {
        // The MIUI device id takes priority, and the Android path is used only when it is null or
        // empty.
        String result = getIMEIFromMiui();
        if (TextUtils.isEmpty(result)) {
            result = getIMEIFromAndroid(context);
        }
        return result;
    }

    private static String getIMEIFromAndroid(Context context) {
        return "";
    }

    private static String getIMEIFromMiui() {
        try {
            // Calls the static getDefault on the MIUI TelephonyManager class, then getMiuiDeviceId
            // on the returned object. Any exception from these calls, for example when the class
            // does not exist, is logged and yields an empty string.
            Object telephonyManager = JavaCalls.callStaticMethodOrThrow("miui.telephony.TelephonyManager", "getDefault");
            if (telephonyManager != null) {
                Object deviceId = JavaCalls.callMethodOrThrow(telephonyManager, "getMiuiDeviceId");
                // A null or non-String result is treated as no IMEI.
                if (deviceId instanceof String) {
                    return (String) deviceId;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "fail to get imei from miui");
        }
        return "";
    }

    private static String getIMEIMd5(Context context) {
        if (!TextUtils.isEmpty(sCacheIMEIMd5)) {
            return sCacheIMEIMd5;
        }
        String imei = getIMEI(context);
        if (TextUtils.isEmpty(imei)) {
            return "";
        }
        sCacheIMEIMd5 = getMd5Digest(imei);
        return sCacheIMEIMd5;
    }

    private static List<String> getIMEIsFromAndroid(Context context) {
        return new ArrayList<>();
    }

    private static List<String> getIMEIsFromMiui() {
        List<String> result = new ArrayList<>();
        try {
            Object telephonyManager = JavaCalls.callStaticMethodOrThrow("miui.telephony.TelephonyManager", "getDefault");
            if (telephonyManager != null) {
                // The unchecked cast assumes a collection of strings. If the call returns null,
                // addAll throws NullPointerException, which the catch turns into an empty list.
                Collection<String> ret = (Collection<String>) JavaCalls.callMethodOrThrow(telephonyManager, "getDeviceIdList");
                result.addAll(ret);
            }
        } catch (Exception e) {
            Log.e(TAG, "fail to get imeis from miui");
        }
        return result;
    }

    public static String getMac(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        if (info == null) {
            return "";
        }
        return info.getMacAddress();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    /**
     * 获得字符串对应得 md5 摘要
     */
    public static String getMd5Digest(final String pInput) {
        // A null input yields an empty string instead of throwing.
        String md5 = "";
        if (pInput != null) {
            try {
                final MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(getBytes(pInput));
                // Signum 1 makes BigInteger read the 16 digest bytes as unsigned. %032X then pads
                // with leading zeros to 32 uppercase hex digits, so a digest starting with a zero
                // byte still gives a full-length string.
                md5 = String.format("%1$032X", new BigInteger(1, md.digest()));
            } catch (NoSuchAlgorithmException e) {
                // 无法计算摘要时返回原字符串
                md5 = pInput;
            }
        }
        return md5;
    }
}
