package com.xiaomi.minigame.gamefeaturelib.internal.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.xiaomi.minigame.gamefeaturelib.internal.video.play.IMediaPlayer;

/**
 * A video player view: the framework VideoView with mute, speed and start position, listeners for
 * the playback states, and an optional GameMediaController laid over it (a tap shows or hides it).
 */
public class GameVideoView extends FrameLayout implements IMediaPlayer {
    private static final String TAG = "GameVideoView";

    public final VideoView videoView;
    public GameMediaController controller;
    /**
     * The player of the current source, set once it is prepared.
     */
    public MediaPlayer mediaPlayer;

    public boolean muted;
    public float speed = 1.0f;
    public boolean controllerVisible;
    /**
     * True while the pause comes from the controller's pause button: only such pauses reach the
     * OnPauseListener.
     */
    public boolean pauseButtonPress;
    // A start position set before the source is prepared, applied when it is.
    public int pendingPosition = -1;

    public OnPlayingListener onPlayingListener;
    public OnCompletionListener onCompletionListener;
    public OnPauseListener onPauseListener;
    public OnPreparingListener onPreparingListener;

    public GameVideoView(Context context) {
        this(context, null);
    }

    public GameVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            applyVolume();
            if (pendingPosition >= 0) {
                mp.seekTo(pendingPosition);
                pendingPosition = -1;
            }
            // A start asked for before the source was ready plays once this returns: the speed follows it.
            post(this::applySpeed);
        });
        videoView.setOnCompletionListener(mp -> {
            if (controller != null) {
                controller.onEndHook();
                controller.show(0);
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            Log.w(TAG, "play error: what=" + what + " extra=" + extra);
            return false;
        });
    }

    /**
     * Starts loading a video; the OnPreparingListener is told.
     */
    public void setVideoPath(String url) {
        mediaPlayer = null;
        if (onPreparingListener != null) {
            onPreparingListener.onPreparing();
        }
        videoView.setVideoURI(Uri.parse(url));
    }

    public void setMediaController(GameMediaController mediaController) {
        if (controller != null) {
            removeView(controller);
        }
        controller = mediaController;
        if (mediaController != null) {
            mediaController.setVideoView(this);
            mediaController.setMediaPlayer(this);
            addView(mediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void setControllerVisible(boolean visible) {
        controllerVisible = visible;
    }

    public void setPauseButtonPress(boolean press) {
        pauseButtonPress = press;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    /**
     * Playback speed, 1.0 for normal.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    /**
     * Moves to the time in ms, now or once the source is prepared.
     */
    public void setCurrentTime(int position) {
        if (mediaPlayer == null) {
            pendingPosition = position;
        } else {
            videoView.seekTo(position);
        }
    }

    /**
     * Stops playback and lets go of the source.
     */
    public void release() {
        videoView.stopPlayback();
        mediaPlayer = null;
        if (controller != null) {
            controller.releasePlayer();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (controller != null && event.getAction() == MotionEvent.ACTION_UP) {
            if (controllerVisible) {
                controller.hide();
            } else {
                controller.show(3000);
            }
        }
        return false;
    }

    @Override
    public boolean isSeekable() {
        return videoView.canSeekForward() || videoView.canSeekBackward();
    }

    @Override
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return videoView.getDuration();
    }

    @Override
    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void pause() {
        videoView.pause();
        if (pauseButtonPress && onPauseListener != null) {
            onPauseListener.onPause();
        }
    }

    @Override
    public void start() {
        videoView.start();
        applySpeed();
        if (controller != null) {
            controller.onStartHook();
            controller.startProgressUpdates();
        }
        if (onPlayingListener != null) {
            onPlayingListener.onPlaying();
        }
    }

    @Override
    public void seekTo(long position) {
        videoView.seekTo((int) position);
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Setting the speed starts a player, so it is applied only while playing (and again on start and once prepared).
     */
    private void applySpeed() {
        if (mediaPlayer == null || !videoView.isPlaying()) {
            return;
        }
        try {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            mediaPlayer.setPlaybackParams(params.setSpeed(speed));
        } catch (IllegalStateException | IllegalArgumentException e) {
            Log.w(TAG, "setSpeed " + speed + " failed: " + e.getMessage());
        }
    }

    public interface OnPlayingListener {
        void onPlaying();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnPreparingListener {
        void onPreparing();
    }
}
