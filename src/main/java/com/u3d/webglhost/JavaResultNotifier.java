package com.u3d.webglhost;

/**
 * Answers a request of the engine (by its request id): success or failure, an error code and a
 * message. Dropped when no host runs.
 */
public final class JavaResultNotifier {
    private JavaResultNotifier() {
    }

    public static void send(int requestId, boolean success, int code, String message) {
        Host host = Host.getCurrentHost();
        if (host == null || host.getHostPtr() == 0L) {
            return;
        }
        Host.onJavaResult(host.getHostPtr(), requestId, success, code, message);
    }
}
