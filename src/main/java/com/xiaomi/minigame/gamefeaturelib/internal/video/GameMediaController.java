package com.xiaomi.minigame.gamefeaturelib.internal.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xiaomi.minigame.gamefeaturelib.internal.video.play.IMediaPlayer;

/**
 * The controls laid over a GameVideoView. The video view calls the hooks when playback starts and
 * ends; a subclass draws the controls.
 */
public abstract class GameMediaController extends FrameLayout {

    public IMediaPlayer player;
    public GameVideoView videoView;
    /**
     * Told when one of the controls is tapped.
     */
    public ControlListener controlListener;

    public GameMediaController(Context context) {
        super(context);
    }

    public GameMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoView(GameVideoView view) {
        videoView = view;
    }

    public void setMediaPlayer(IMediaPlayer player) {
        this.player = player;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Playback started.
     */
    public abstract void onStartHook();

    /**
     * Playback reached the end.
     */
    public abstract void onEndHook();

    public abstract void onHideHook();

    public abstract void startProgressUpdates();

    /**
     * Shows the controls; a timeout of 0 keeps them until hide.
     */
    public abstract void show(int timeout);

    public abstract void hide();

    public abstract void setTitle(String title);

    public abstract void releasePlayer();

    public interface ControlListener {
        void onControlClick();
    }
}
