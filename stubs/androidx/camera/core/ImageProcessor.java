package androidx.camera.core;

/**
 * Stand-in for CameraX's image post-processing interface (CameraX is not served).
 */
public interface ImageProcessor {
    Response process(Request request) throws Exception;

    interface Request {
    }

    interface Response {
    }
}
