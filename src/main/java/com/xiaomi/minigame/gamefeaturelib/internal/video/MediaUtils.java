package com.xiaomi.minigame.gamefeaturelib.internal.video;

import java.util.Locale;

/**
 * Helpers of the video views.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * A time in ms as "mm:ss", or "h:mm:ss" from one hour on. Negative times show as "00:00".
     */
    public static String formatTime(long timeMs) {
        long totalSeconds = Math.max(timeMs, 0) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
