package com.u3d.webglhost.util;

/**
 * Charset name checks.
 */
public final class CharsetUtil {
    private CharsetUtil() {
    }

    /**
     * Whether no charset name is given (null or blank), so the default charset applies.
     */
    public static boolean isEmpty(String charsetName) {
        return charsetName == null || charsetName.trim().isEmpty();
    }
}
