package androidx.camera.video;

import android.content.Context;

/**
 * Stand-in for CameraX's recorder (CameraX is not served; the camera device is not rebuilt): it records into
 * a file only while its video capture is bound.
 */
public final class Recorder {
    VideoCapture<?> videoCapture;

    private Recorder() {
    }

    public PendingRecording prepareRecording(Context context, FileOutputOptions options) {
        return new PendingRecording(this, options);
    }

    boolean isBound() {
        return videoCapture != null && videoCapture.isBound();
    }

    public static final class Builder {
        public Recorder build() {
            return new Recorder();
        }
    }
}
