package androidx.camera.core.processing;

/**
 * Stand-in for CameraX's shader provider type of its GL surface processor (CameraX is not served).
 */
public interface ShaderProvider {
}
