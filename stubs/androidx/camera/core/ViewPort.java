package androidx.camera.core;

import android.util.Rational;

/**
 * Stand-in for CameraX's view port (CameraX is not served): the visible area's aspect ratio and rotation.
 */
public final class ViewPort {
    public final Rational aspectRatio;
    public final int rotation;

    public ViewPort(Rational aspectRatio, int rotation) {
        this.aspectRatio = aspectRatio;
        this.rotation = rotation;
    }
}
