/*
 * Static helpers for short hashes, amount formatting, a random p1/p2 query fragment and device
 * checks. The device checks read a UI version code from a system property through reflection, and
 * the value is cached in a static field. They also read a tablet flag from a platform class.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.utils.MD5;

import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

public class SocketTouch {

    /**
     * -1 means the property has not been read yet.
     */
    public static int miuiVersionCode = -1;

    public static String SHA1(String src) {
        // Takes the SHA-1 digest of the platform-default bytes and encodes it as URL-safe Base64.
        // Only the first 16 characters are kept, and any exception gives "".
        try {
            return Base64.encodeToString(
                    MessageDigest.getInstance("SHA1")
                            .digest(src.getBytes()), Base64.URL_SAFE)
                    .substring(0, 16);
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMiuiVersionCode() {
        // Cached once read: a missing property gives the default "0", which is cached, while a
        // failed parse leaves -1, so the read is tried again on the next call.
        if (miuiVersionCode < 0) {
            try {
                Class cls = Class.forName("android.os.SystemProperties");
                miuiVersionCode = Integer.parseInt(
                    (String) cls.getMethod("get", new Class[]{String.class, String.class}).invoke(cls, new Object[]{"ro.miui.ui.version.code", "0"}));
            } catch (Exception e) {
            }
        }
        return miuiVersionCode;
    }

    public static String formatMibi(long amount) {
        // Integer division gives whole units for the case where there is no remainder.
        String result = String.valueOf(amount / 100);
        double d = amount;
        // Amount is in hundredths: 150 gives "1.50" (formatted in the default locale) and 200
        // gives "2".
        return d % 100.0d != 0.0d ? String.format("%.2f", new Object[] { Double.valueOf(d / 100.0d) }) : result;
    }

    /**
     * Builds "&p1=<slice>&p2=<r1>.<r2>" from the MD5 of token + "_" + extinfo, with null or empty
     * inputs read as "". Here r1 is 1..20 and r2 is 1..(length - r1), so r1 + r2 never passes the
     * digest length. If the digest had 32 characters, r1 = 5 and r2 = 10 would give p1 =
     * characters 5..14 and p2 = "5.10".
     */
    public static String getP1P2(String token, String extinfo) {
        String p2 = "";
        String Md5 = "";
        int r1 = 0;
        int r2 = 0;

        if(TextUtils.isEmpty(token)){
            token = "";
        }

        if(TextUtils.isEmpty(extinfo)){
            extinfo = "";
        }
        Md5 = MD5.getMD5((token + "_" + extinfo).getBytes());
        r1 = getRandom(20);
        r2 = getRandom(Md5.length() - r1);
        p2 = "&p1=" + Md5.substring(r1, r1 + r2) + "&p2=" + ((r1 + ".") + r2);
        return p2;
    }

    public static int getRandom(int i){
        // Returns a value from 1 to i inclusive; i must be positive or nextInt throws.
        return new Random().nextInt(i) + 1;
    }

    /**
     * Hashes a fresh random UUID string with MD5.getMD5_16.
     */
    public static String getRandomIndex() {
        return MD5.getMD5_16(UUID.randomUUID().toString().getBytes());
    }

    public static boolean isLaterThanMiuiV8(Context context) {
        // True for a version code of 6 or more; the context is not read.
        return getMiuiVersionCode() >= 6;
    }

    public static boolean isMiuiOS(Context ctx) {
        // An unread (-1) or default (0) code gives false.
        if (getMiuiVersionCode() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isPad() {
        boolean isPad = false;
        try {
            // The flag is read through reflection, so any missing class or field leaves false.
            Class cls = Class.forName("miui.os.Build");
            isPad = ((Boolean) cls.getField("IS_TABLET").get(cls)).booleanValue();
        } catch (Exception e) {

        }
        return isPad;
    }

    public static boolean isPadAndUseSystemPayment(Context ctx) {
        // Needs a version code of at least 4 and the tablet flag.
        if (getMiuiVersionCode() >= 4 && isPad()) {
            return true;
        }
        return false;
    }
}
