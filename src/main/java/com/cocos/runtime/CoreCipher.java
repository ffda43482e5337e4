package com.cocos.runtime;

import javax.crypto.Cipher;

/**
 * The key material of the core jar's decryption, set by the runtime from the core secret key (a 16-character
 * key, a 16-character IV and a hex XOR key). This build carries no decryption of the hidden engine core: the
 * cipher is refused, the runtime then finds no decrypted core (the core is loaded from the class path instead).
 */
public class CoreCipher {
    public static String key;
    public static String iv;
    public static int xorKey;

    public static Cipher newCipher() throws java.io.IOException {
        throw new java.io.IOException("core decryption is not available in this build");
    }
}
