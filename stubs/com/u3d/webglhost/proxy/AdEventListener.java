package com.u3d.webglhost.proxy;

/**
 * Stand-in for a listener of the engine's debugger proxy: it holds the callback to run when the
 * proxy has something for it, and notifyListener runs it.
 */
public class AdEventListener {
    private final Runnable callback;

    public AdEventListener(Runnable callback) {
        this.callback = callback;
    }

    public static void notifyListener(AdEventListener listener) {
        if (listener != null && listener.callback != null) {
            listener.callback.run();
        }
    }
}
