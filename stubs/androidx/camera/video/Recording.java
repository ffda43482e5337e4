package androidx.camera.video;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's active recording (CameraX is not served): closing it finalizes it, once.
 */
public final class Recording implements AutoCloseable {
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private boolean finished;

    Recording(Executor executor, Consumer<VideoRecordEvent> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void close() {
        // Only sends Finalize; CameraX also stops encoding and finishes writing the file.
        finish(VideoRecordEvent.Finalize.ERROR_NONE);
    }

    synchronized void finish(int error) {
        if (finished) {
            return;
        }
        finished = true;
        executor.execute(() -> listener.accept(new VideoRecordEvent.Finalize(error)));
    }
}
