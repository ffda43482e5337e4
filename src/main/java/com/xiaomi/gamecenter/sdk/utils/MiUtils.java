/*
 * Gathers device and environment facts. These are public keys read from X.509 certificates, a
 * cached network type, and pipe-separated device descriptions built from system properties. The
 * class also checks whether a particular system class can be loaded, and verifies RSA signatures
 * against an embedded key. networkType is shared state: registerNetworkCallback updates it from
 * system callbacks, and checkNetworkStatus reads it. checkNetworkStatus queries the active network
 * itself only while networkType still holds its initial value 1. System properties are read by
 * reflection on android.os.SystemProperties, and getSystemProperties falls back to an empty string
 * on failure.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.log.Logger;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;

public class MiUtils {
    /**
     * Assigned the embedded Base64 key each time verifySignByPublicKey runs.
     */
    public static String publicKey;
    /**
     * Cache for get_device_agent; it stays null until the first call, after which the string is
     * not rebuilt.
     */
    public static String deviceAgent = null;
    /**
     * Encoded connection state: 0 none, 1 not yet determined, 2 other connected, 3 cellular, 4
     * Wi-Fi, 5 ethernet (set only by the callback path).
     */
    public static int networkType = 1;

    public static PublicKey getPublicKey(String str) throws CertificateException {
        // The string's bytes, in the platform default charset, are parsed as a certificate, and
        // only its public key is kept.
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(str.getBytes())).getPublicKey();
    }

    public static PublicKey getPublicKey(byte[] data) throws CertificateException {
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(data)).getPublicKey();
    }

    public static boolean checkNetworkStatus(Context context) {
        Logger.d("Network checkNetworkStatus networkType is " + networkType);
        // Only the initial value 1 triggers a direct query. Any value already set by a callback or
        // by an earlier call is used as is, so a 0 stays 0 until a callback reports a network.
        if (networkType == 1) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                networkType = 0;
            } else {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    networkType = 0;
                } else {
                    // ConnectivityManager.TYPE_WIFI is 1 and TYPE_MOBILE is 0, which map to 4 and
                    // 3; any other connected type becomes 2.
                    networkType = activeNetworkInfo.getType() == 1 ? 4 : activeNetworkInfo.getType() == 0 ? 3 : 2;
                }
            }
        }
        // Any non-zero value counts as connected.
        return 1 <= networkType;
    }

    public static String getDeviceName() {
        Method declaredMethod;
        String str = "";
        try {
            declaredMethod = Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class});
            // The market name is preferred, and the model property is read only when it is empty.
            // If reflection throws after the first lookup, whatever that lookup returned is
            // returned.
            str = (String) declaredMethod.invoke(null, new Object[]{"ro.product.marketname"});
            return TextUtils.isEmpty(str) ? (String) declaredMethod.invoke(null, new Object[]{"ro.product.model"}) : str;
        } catch (Throwable unused) {
            return str;
        }
    }

    public static String getHarmongOsVersion() {
        try {
            // getSystemProperties catches its own exceptions, so an unset or unreadable property
            // comes back as an empty string.
            return getSystemProperties("hw_sc.build.platform.version");
        } catch (Exception unused) {
            return "";
        }
    }

    public static String getSystemProperties(String str) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Its get
            // returns an empty string for an unset key.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class}).invoke(null, new Object[]{str});
        } catch (Exception unused) {
            return "";
        }
    }

    public static String get_device_agent() {
        // The string is built once per process, and later calls return it even if properties
        // change.
        if (deviceAgent == null) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(getSystemProperties("ro.product.manufacturer"));
            stringBuffer.append("|");
            stringBuffer.append(getDeviceName());
            stringBuffer.append("|");
            stringBuffer.append(getSystemProperties("ro.build.version.release"));
            stringBuffer.append("|");
            stringBuffer.append(getSystemProperties("ro.build.display.id"));
            stringBuffer.append("|");
            stringBuffer.append(getSystemProperties("ro.build.version.sdk"));
            stringBuffer.append("|");
            stringBuffer.append(getSystemProperties("ro.product.device"));
            // The layout is manufacturer|device name|release|display id|sdk|device.
            deviceAgent = stringBuffer.toString();
        }
        return deviceAgent;
    }

    /**
     * Uses the same field order as get_device_agent, but the release field becomes
     * release_channel_incremental and nothing is cached.
     */
    public static String get_device_agent_() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getSystemProperties("ro.product.manufacturer"));
        stringBuffer.append("|");
        stringBuffer.append(getDeviceName());
        stringBuffer.append("|");
        StringBuffer versionBuffer = new StringBuffer();
        versionBuffer.append(getSystemProperties("ro.build.version.release"));
        versionBuffer.append("_");
        boolean isAlpha = false;
        try {
            // An alpha build is recognised by the mod_device property ending in "_alpha".
            isAlpha = getSystemProperties("ro.product.mod_device").endsWith("_alpha");
        } catch (Exception unused) {
        }
        if (isAlpha) {
            versionBuffer.append("alpha");
        } else {
            // development builds carry an incremental version like "1.2.3" or "1.2.3-internal"
            boolean isDevelop;
            try {
                String str = Build.VERSION.INCREMENTAL;
                isDevelop = !TextUtils.isEmpty(str) && str.matches("\\d+.\\d+.\\d+(-internal)?");
            } catch (Exception unused) {
                isDevelop = false;
            }
            if (isDevelop) {
                versionBuffer.append("develop");
            } else {
                boolean isStable = false;
                // At this point the incremental has already failed the develop pattern, so the
                // check below fails too. A "user" build type alone then picks "stable" over "na".
                if ("user".equals(Build.TYPE)) {
                    boolean isDevelopBuild;
                    try {
                        String str = Build.VERSION.INCREMENTAL;
                        isDevelopBuild = !TextUtils.isEmpty(str) && str.matches("\\d+.\\d+.\\d+(-internal)?");
                    } catch (Exception unused) {
                        isDevelopBuild = false;
                    }
                    if (!isDevelopBuild) {
                        isStable = true;
                    }
                }
                versionBuffer.append(isStable ? "stable" : "na");
            }
        }
        versionBuffer.append("_");
        // For example, release 13 on a user build with incremental V14.0.1 gives
        // "13_stable_V14.0.1", since the leading V stops the develop pattern from matching.
        versionBuffer.append(Build.VERSION.INCREMENTAL);
        stringBuffer.append(versionBuffer.toString());
        stringBuffer.append("|");
        stringBuffer.append(getSystemProperties("ro.build.display.id"));
        stringBuffer.append("|");
        stringBuffer.append(getSystemProperties("ro.build.version.sdk"));
        stringBuffer.append("|");
        stringBuffer.append(getSystemProperties("ro.product.device"));
        return stringBuffer.toString();
    }

    public static boolean isHarmongOs() {
        try {
            // The result depends only on whether this class can be loaded; a
            // ClassNotFoundException yields false.
            Class.forName("ohos.utils.system.SystemCapability");
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public static void registerNetworkCallback(Context context) {
        Logger.d("Network registerNetworkCallback");
        // A missing service marks the network as unavailable and skips registration.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            Logger.d("Network registerNetworkCallback connectivityManager is null");
            networkType = 0;
            return;
        }
        try {
            // An exception from registration is logged and leaves networkType unchanged.
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public final void onAvailable(Network network) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                    if (networkCapabilities == null) {
                        MiUtils.networkType = 0;
                        return;
                    }
                    // TRANSPORT_WIFI 1, TRANSPORT_CELLULAR 0 and TRANSPORT_ETHERNET 3 map to 4, 3
                    // and 5, checked in that order. A network with both Wi-Fi and cellular
                    // therefore reports 4, and anything else gives 2.
                    MiUtils.networkType = networkCapabilities.hasTransport(1) ? 4 : networkCapabilities.hasTransport(0) ? 3 : networkCapabilities.hasTransport(3) ? 5 : 2;
                    Logger.d("Network onAvailable networkType=" + MiUtils.networkType);
                }

                @Override
                public final void onLost(Network network) {
                    // Losing the default network sets 0, which checkNetworkStatus then reports as
                    // disconnected without querying.
                    MiUtils.networkType = 0;
                    Logger.d("Network onLost");
                }
            });
        } catch (Exception e) {
            Logger.d("Network registerNetworkCallback exception e\uff1a" + e.getMessage());
        }
    }

    public static boolean verifySignByPublicKey(byte[] data, String str) {
        try {
            // The key is decoded again on every call, from standard Base64 (flag 0) into an X.509
            // key spec.
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDG0UrKW1fr6ubJzzlElSo2yZ3utoB734GkipVUguD2NrFSvyGHsUu4hmxio3453FAmeUGzqAJu31tSYL4B5QePpjvEjBfRaMvho/nPhabMAXT6WVUvcM03fy7ThNXd7ByV2jHUJH9Eg2cdgozQPYgNpdiNf93U2J4naZJld80ZsQIDAQAB";
            PublicKey generatePublic = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, 0)));
            // Flag 8 is URL_SAFE, so the signature text uses '-' and '_' in place of '+' and '/'.
            byte[] decode = Base64.decode(str.getBytes("UTF-8"), 8);
            Signature instance = Signature.getInstance("SHA1WithRSA");
            instance.initVerify(generatePublic);
            instance.update(data);
            return instance.verify(decode);
        } catch (Exception unused) {
            return false;
        }
    }
}
