package com.u3d.webglhost.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.widget.VideoView;

/**
 * The VideoView of one video element. It keeps its media player once prepared, for rate, volume
 * and looping. With object-fit "fill", or in fullscreen, it takes exactly the size it is laid out
 * with; otherwise it keeps the video's aspect ratio.
 */
public class CustomVideoView extends VideoView {
    private final long nativeId;
    private MediaPlayer mediaPlayer;
    private boolean muted;
    private String objectFit;
    private boolean fullScreenMode;
    private int coverWidth;
    private int coverHeight;

    public CustomVideoView(Context context, long nativeId, boolean muted) {
        super(context);
        this.nativeId = nativeId;
        this.muted = muted;
    }

    public long getNativeId() {
        return nativeId;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        setMuted(muted);
    }

    public void setPlaybackRate(float rate) {
        if (mediaPlayer == null || rate <= 0f) {
            return;
        }
        try {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            mediaPlayer.setPlaybackParams(params.setSpeed(rate));
        } catch (IllegalStateException | IllegalArgumentException e) {
            // the player is not in a state that takes a new rate
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (mediaPlayer != null) {
            try {
                float volume = muted ? 0f : 1f;
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                // released player
            }
        }
    }

    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setLooping(looping);
            } catch (IllegalStateException e) {
                // released player
            }
        }
    }

    public void setObjectFit(String objectFit) {
        this.objectFit = objectFit;
        requestLayout();
    }

    public void setFullScreenMode(boolean fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
        requestLayout();
    }

    /**
     * With object-fit "cover" the view is laid out larger than its box, which crops it; it then
     * takes exactly this size.
     */
    public void updateCoverSize(int width, int height) {
        coverWidth = width;
        coverHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if ("cover".equals(objectFit) && coverWidth > 0 && coverHeight > 0) {
            setMeasuredDimension(coverWidth, coverHeight);
            return;
        }
        if (fullScreenMode || "fill".equals(objectFit)) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Drops the player and the listeners; the view plays nothing afterwards.
     */
    public void release() {
        setOnPreparedListener(null);
        setOnInfoListener(null);
        setOnCompletionListener(null);
        setOnErrorListener(null);
        mediaPlayer = null;
        suspend();
    }
}
