package com.cocos.runtime;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key material of the core jar's decryption, set by the runtime from the core secret key (a 16-character
 * key, a 16-character IV and a hex XOR key), and the cipher built from it.
 */
public class CoreCipher {
    public static String key;
    public static String iv;
    public static int xorKey;

    public static Cipher newCipher() throws java.io.IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new java.io.IOException("core cipher unavailable", e);
        }
    }
}
