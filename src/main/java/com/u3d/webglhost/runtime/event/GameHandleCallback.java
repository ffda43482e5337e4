package com.u3d.webglhost.runtime.event;

/**
 * A game handle event on the bus key "GameHandleCallback": 1 entry script error, 2 resumed,
 * 3 paused, 4 destroyed (or failed), with a HostError code and message.
 */
public class GameHandleCallback {
    public final int handle;
    public final int code;
    public final String error;

    public GameHandleCallback(int handle, int code, String error) {
        this.handle = handle;
        this.code = code;
        this.error = error;
    }

    @Override
    public String toString() {
        return "GameHandleCallback{handle=" + handle + ", code=" + code + ", error=" + error + "}";
    }
}
