package androidx.camera.video;

import androidx.core.util.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's prepared recording (CameraX is not served; the camera device is not rebuilt).
 * Starting it on a bound recorder creates the output file and sends Start; closing the recording then sends
 * Finalize. On an unbound recorder, or when the file can't be made, Finalize comes at once with an error.
 */
public final class PendingRecording {
    private final Recorder recorder;
    private final FileOutputOptions options;

    PendingRecording(Recorder recorder, FileOutputOptions options) {
        this.recorder = recorder;
        this.options = options;
    }

    public Recording start(Executor executor, Consumer<VideoRecordEvent> listener) {
        Recording recording = new Recording(executor, listener);
        if (!recorder.isBound()) {
            recording.finish(VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE);
            return recording;
        }
        File file = options.getFile();
        try {
            if (!file.exists() && !file.createNewFile()) {
                throw new IOException("can not create " + file);
            }
        } catch (IOException e) {
            recording.finish(VideoRecordEvent.Finalize.ERROR_INVALID_OUTPUT_OPTIONS);
            return recording;
        }
        executor.execute(() -> listener.accept(new VideoRecordEvent.Start()));
        return recording;
    }
}
