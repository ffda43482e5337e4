package androidx.camera.core;

/**
 * Stand-in for CameraX's use case base class (CameraX is not served): whether the use case is bound to the
 * stand-in camera.
 */
public abstract class UseCase {
    volatile boolean bound;

    public boolean isBound() {
        return bound;
    }

    /** Called by the camera provider when it binds or unbinds the use case. */
    public void setBound(boolean bound) {
        this.bound = bound;
    }
}
