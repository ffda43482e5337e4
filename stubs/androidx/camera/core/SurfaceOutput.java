package androidx.camera.core;

/**
 * Stand-in for CameraX's processed-surface output type (CameraX is not served).
 */
public interface SurfaceOutput {
}
