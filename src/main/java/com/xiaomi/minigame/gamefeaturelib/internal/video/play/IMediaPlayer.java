package com.xiaomi.minigame.gamefeaturelib.internal.video.play;

/**
 * The playback a media controller drives. Times are in milliseconds.
 */
public interface IMediaPlayer {
    boolean isSeekable();

    long getCurrentPosition();

    long getDuration();

    int getBufferPercentage();

    boolean isPlaying();

    void pause();

    void start();

    void seekTo(long position);
}
