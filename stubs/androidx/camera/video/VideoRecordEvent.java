package androidx.camera.video;

/**
 * Stand-in for CameraX's recording events (CameraX is not served).
 */
public abstract class VideoRecordEvent {

    public static final class Start extends VideoRecordEvent {
    }

    public static final class Status extends VideoRecordEvent {
    }

    public static final class Pause extends VideoRecordEvent {
    }

    public static final class Resume extends VideoRecordEvent {
    }

    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        public static final int ERROR_INVALID_OUTPUT_OPTIONS = 5;
        public static final int ERROR_SOURCE_INACTIVE = 4;

        /**
         * CameraX exposes this through getError; here callers can test only hasError.
         */
        private final int error;

        Finalize(int error) {
            this.error = error;
        }

        public boolean hasError() {
            return error != ERROR_NONE;
        }
    }
}
