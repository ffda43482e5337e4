/*
 * Computes HMAC-SHA1 tags keyed by the UTF-8 bytes of a string key, returning them either as
 * lowercase hex or as Base64. The two hex variants differ only in whether the message arrives as a
 * string, which is encoded as UTF-8, or as raw bytes. Both hand the 20-byte tag to
 * bytesToHexString. The Base64 variant turns any exception into a null result, while the hex
 * variants let failures propagate to the caller.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.base.Base64Encoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSHA1Encryption {
    public static String HmacSHA1Encrypt(String str, String key) throws Exception {
        StringBuilder bytesToHexString;
        byte[] bytes = key.getBytes("UTF-8");
        SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "HmacSHA1");
        Mac instance = Mac.getInstance("HmacSHA1");
        instance.init(secretKeySpec);
        byte[] doFinal = instance.doFinal(str.getBytes("UTF-8"));
        // A 20-byte SHA-1 tag becomes a 40-character hex string here.
        if (doFinal == null || (bytesToHexString = bytesToHexString(doFinal)) == null) {
            return null;
        }
        return bytesToHexString.toString();
    }

    public static String HmacSHA1Encrypt(byte[] data, String key) throws Exception {
        StringBuilder bytesToHexString;
        byte[] bytes = key.getBytes("UTF-8");
        SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "HmacSHA1");
        Mac instance = Mac.getInstance("HmacSHA1");
        instance.init(secretKeySpec);
        byte[] doFinal = instance.doFinal(data);
        if (doFinal == null || (bytesToHexString = bytesToHexString(doFinal)) == null) {
            return null;
        }
        return bytesToHexString.toString();
    }

    public static StringBuilder bytesToHexString(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // %02x pads each byte to two digits and prints a Byte's unsigned value, so -1 becomes
            // "ff" and 10 becomes "0a".
            sb.append(String.format("%02x", Byte.valueOf(b)));
        }
        return sb;
    }

    public static String hmacSHA1EncryptBase64(byte[] data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
            Mac instance = Mac.getInstance("HmacSHA1");
            instance.init(secretKeySpec);
            return Base64Encoder.encode(instance.doFinal(data));
        } catch (Exception unused) {
            return null;
        }
    }
}
