package androidx.camera.core.processing;

/**
 * Stand-in for CameraX's surface of a processing node (CameraX is not served): its rotation.
 */
public class SettableSurface {
    private volatile int rotationDegrees;

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public void setRotationDegrees(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }
}
