package com.cocos.runtime;

/**
 * The second way of reading a core secret key, for keys given in encoded form. This build carries no decoder
 * for hidden keys: it gives no key back, and the caller then leaves the core jar as it is.
 */
public class KeyDecoder {
    public static String decode(String encodedKey) {
        return null;
    }
}
