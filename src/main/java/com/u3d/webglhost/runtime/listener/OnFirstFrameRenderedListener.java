package com.u3d.webglhost.runtime.listener;

/**
 * Called once, on the game thread, when the game presented its first frame.
 */
public interface OnFirstFrameRenderedListener {
    void onFirstFrameRendered();
}
