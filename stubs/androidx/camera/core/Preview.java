package androidx.camera.core;

import android.view.Surface;

/**
 * Stand-in for CameraX's preview use case (CameraX is not served; the camera device is not rebuilt): it keeps
 * the surface provider it is given; the stand-in camera sends it no frames.
 */
public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public int getTargetRotation() {
        return Surface.ROTATION_0;
    }

    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
