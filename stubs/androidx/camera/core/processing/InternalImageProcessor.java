package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Stand-in for CameraX's wrapper of an app image processor (CameraX is not served).
 */
public class InternalImageProcessor {
    private final ImageProcessor imageProcessor;

    public InternalImageProcessor(ImageProcessor imageProcessor) {
        this.imageProcessor = imageProcessor;
    }

    /** Processes one request, completing the completer with the response or the failure. */
    public static void a(ImageProcessor.Request request, InternalImageProcessor processor,
                         CallbackToFutureAdapter.Completer completer) {
        try {
            completer.set(processor.imageProcessor.process(request));
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
