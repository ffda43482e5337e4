/*
 * Holds the single screencast of the inspector's page domain. Starting one stops any running
 * capturer, packs the format, quality and size limits into parameters, and starts a new capturer
 * with them. Both methods synchronize on the one instance, so a start and a stop never interleave.
 */
package com.u3d.webglhost.inspector;

/**
 * The inspector's page domain: it streams the game screen as frames while a screencast runs.
 */
public final class Page {
    private static final Page INSTANCE = new Page();

    private ScreencastCapturer capturer;

    private Page() {
    }

    public static Page getInstance() {
        return INSTANCE;
    }

    public synchronized void startScreencast(String format, int quality, int maxWidth, int maxHeight) {
        // Stopping first keeps at most one capturer alive, so a second start replaces the first.
        stopScreencast();
        ScreencastParams params = new ScreencastParams();
        params.format = format;
        params.quality = quality;
        params.maxWidth = maxWidth;
        params.maxHeight = maxHeight;
        capturer = new ScreencastCapturer();
        capturer.startScreencast(params);
    }

    public synchronized void stopScreencast() {
        if (capturer != null) {
            capturer.stopScreencast();
            capturer = null;
        }
    }

    public static class ScreencastParams {
        public String format;
        public int quality;
        public int maxWidth;
        public int maxHeight;
    }

    public static class ScreencastFrameEvent {
        public String data;
        public ScreencastFrameEventMetadata metadata;
    }

    public static class ScreencastFrameEventMetadata {
        public double pageScaleFactor;
        public int deviceWidth;
        public int deviceHeight;
        public double timestamp;
    }
}
