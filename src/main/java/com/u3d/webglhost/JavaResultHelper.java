package com.u3d.webglhost;

/**
 * Hands the result of a settings screen (authorization or bluetooth) back to the engine request
 * that opened it.
 */
public final class JavaResultHelper {
    private JavaResultHelper() {
    }

    public static void dispatch(int requestId, boolean success, int code, String result) {
        JavaResultNotifier.send(requestId, success, code, result);
    }
}
