package com.u3d.webglhost.touch;

import android.view.MotionEvent;

import com.u3d.webglhost.WebGLHostNative;

/**
 * Stand-in for the engine's mouse input (part of the native host library): it hands mouse
 * buttons, moves and wheel turns to the engine stand-in, which keeps them for the game.
 */
public final class HostTouchProcessor {
    private HostTouchProcessor() {
    }

    public static void onMouseDown(long hostPtr, MotionEvent event) {
        WebGLHostNative.input(hostPtr, "mousedown", event.getX(), event.getY(), event.getButtonState());
    }

    public static void onMouseUp(long hostPtr, MotionEvent event) {
        WebGLHostNative.input(hostPtr, "mouseup", event.getX(), event.getY(), event.getButtonState());
    }

    public static void onMouseMove(long hostPtr, MotionEvent event, float distanceX, float distanceY) {
        WebGLHostNative.input(hostPtr, "mousemove", distanceX, distanceY, event.getButtonState());
    }

    public static void onMouseScroll(long hostPtr, MotionEvent event, float scrollX, float scrollY, float scrollZ) {
        WebGLHostNative.input(hostPtr, "wheel", scrollX, scrollY, 0);
    }
}
