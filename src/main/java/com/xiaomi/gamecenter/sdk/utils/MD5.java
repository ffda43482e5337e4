/*
 * Computes MD5 digests of strings, byte arrays, files and streams. It renders them as 32-character
 * lowercase hex, and also offers a 16-character middle slice and the raw bytes. Most methods
 * signal failure by returning null rather than throwing. getFileMD5 also maps a permission-denied
 * open to NO_PERMISSION_MD5, so callers can tell that case apart from other failures. bytesToHex
 * and the inline loops in getMD5(byte[]) and getMD5_16 reach the same hex form by different means,
 * and compare is a separate byte-by-byte equality check.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
    /**
     * Returned by getFileMD5 instead of a hash when opening the file hits a permission error. It
     * contains non-hex characters, so it cannot equal a real digest string.
     */
    public static final String NO_PERMISSION_MD5 = "--NO--PERMISSION--";
    /**
     * Lookup table indexed by a nibble value from 0 to 15.
     */
    public static final String[] strDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String bytesToHex(byte[] data) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Bytes are signed, so negatives are shifted into 0..255; -1 becomes 255, giving high
            // 15 and low 15, which renders as "ff".
            int value = data[i];
            if (value < 0) {
                value += 256;
            }
            int high = value / 16;
            int low = value % 16;
            stringBuffer.append(strDigits[high] + strDigits[low]);
        }
        return stringBuffer.toString();
    }

    public static boolean compare(byte[] data, byte[] other) {
        // A null on either side counts as unequal, even when both are null.
        if (data == null || other == null) {
            return false;
        }
        int length = data.length;
        if (length != other.length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (data[i] != other[i]) {
                return false;
            }
        }
        return true;
    }

    public static final String getFileMD5(String str) {
        try {
            return getFileStreamMd5(new FileInputStream(str));
        } catch (Exception e) {
            // The permission case is recognised only by the exception message text; any other
            // failure, or a message without that text, yields null.
            if (e.getMessage() == null || !e.getMessage().contains("(Permission denied)")) {
                return null;
            }
            return NO_PERMISSION_MD5;
        }
    }

    public static final String getFileStreamMd5(InputStream inputStream) {
        // The stream is read in 1 KB chunks, so a large file is never held in memory at once.
        byte[] buffer = new byte[1024];
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            while (true) {
                int read = inputStream.read(buffer);
                // read returns -1 at end of stream; a 0 return also ends the loop.
                if (read <= 0) {
                    break;
                }
                messageDigest.update(buffer, 0, read);
            }
        } catch (NoSuchAlgorithmException unused) {
            return null;
        } catch (Exception unused2) {
            return null;
        } finally {
            // The finally block closes the caller's stream on success and on failure, so the
            // caller cannot reuse it afterwards.
            try {
                inputStream.close();
            } catch (IOException unused3) {
            }
        }
        if (messageDigest != null) {
            return bytesToHex(messageDigest.digest());
        }
        return null;
    }

    public static final String getMD5(String str) {
        // Both null and the empty string return null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // getBytes without a charset encodes with the platform default charset.
            instance.update(str.getBytes());
            return bytesToHex(instance.digest());
        } catch (NoSuchAlgorithmException unused) {
            return null;
        }
    }

    public static String getMD5(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(data);
            StringBuffer stringBuffer = new StringBuffer();
            byte[] digest = instance.digest();
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i];
                if (value < 0) {
                    value += 256;
                }
                // Integer.toHexString omits leading zeros, so values below 16 get one prepended:
                // 10 gives "0a" rather than "a".
                if (value < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(value));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException unused) {
            return null;
        }
    }

    public static String getMD5_16(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(data);
            StringBuffer stringBuffer = new StringBuffer();
            byte[] digest = instance.digest();
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i];
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(value));
            }
            // Keeps hex characters 8 to 23, the middle 16 of the 32, which come from digest bytes
            // 4 through 11.
            return stringBuffer.toString().substring(8, 24);
        } catch (NoSuchAlgorithmException unused) {
            return null;
        }
    }

    public static byte[] getMD5_bin(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(data);
            // Returns the 16 raw digest bytes without any text encoding.
            return instance.digest();
        } catch (NoSuchAlgorithmException unused) {
            return null;
        }
    }
}
