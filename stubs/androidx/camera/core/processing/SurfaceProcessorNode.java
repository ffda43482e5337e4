package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

/**
 * Stand-in for CameraX's surface processing node (CameraX is not served).
 */
public class SurfaceProcessorNode {

    /** A new transformation of the input: the output turns by what the input has not turned yet. */
    public static void b(SurfaceOutput surfaceOutput, SettableSurface input, SettableSurface output,
                         SurfaceRequest.TransformationInfo info) {
        int degrees = (info.getRotationDegrees() - input.getRotationDegrees()) % 360;
        output.setRotationDegrees(degrees < 0 ? degrees + 360 : degrees);
    }
}
