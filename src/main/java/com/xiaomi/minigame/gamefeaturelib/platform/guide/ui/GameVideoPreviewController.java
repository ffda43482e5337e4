/*
 * Draws the playback controls over a game video preview (a play/pause button, a mute toggle, and a
 * seek bar with current and total times) and keeps them in step with the attached player. A
 * main-thread Handler drives progress. Message 2 refreshes the bar and re-posts itself about once
 * a second while playing and visible, and message 1 hides the controls after the timeout set by
 * show. The player and video view arrive through setMediaPlayer and setVideoView, and most actions
 * return early until the player is set. Dragging the seek bar stops the update loop and previews
 * the target time; release seeks and resumes playback.
 */
package com.xiaomi.minigame.gamefeaturelib.platform.guide.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xiaomi.minigame.gamefeaturelib.R;
import com.xiaomi.minigame.gamefeaturelib.internal.video.GameMediaController;
import com.xiaomi.minigame.gamefeaturelib.internal.video.GameVideoView;
import com.xiaomi.minigame.gamefeaturelib.internal.video.MediaUtils;
import com.xiaomi.minigame.gamefeaturelib.internal.video.play.IMediaPlayer;

import java.lang.ref.WeakReference;

/**
 * 视频预览控制器
 */
public class GameVideoPreviewController extends GameMediaController implements View.OnClickListener {
    private static final String TAG = "GameVideoPreviewController";
    public static final int defaultIndex = 0;
    public final Context context;
    public View rootView;
    public ImageButton playButton;

    public ImageButton volumeButton;
    public SeekBar progressBar;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public Handler controllerHandler;
    /**
     * Starts true, so the first press of the volume button unmutes; setMutedState is the only
     * place that changes it.
     */
    public boolean isMuted = true;
    /**
     * True while the user drags the seek bar. It stops updateProgress from moving the thumb under
     * the finger and stops the progress loop from re-posting.
     */
    public boolean isTrackingTouch;
    public GameVideoView videoView;
    /**
     * Local copy of the player that is also handed to the superclass; releasePlayer clears both.
     */
    public IMediaPlayer mediaPlayer;

    public GameVideoPreviewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // rootView starts as the controller itself, and initViews replaces it with the inflate
        // result, which for an attached inflate is this same view.
        rootView = this;
        this.context = context;
        initViews();
    }

    public GameVideoPreviewController(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.game_video_preview_controller, this, true);
        // 初始化播放按钮
        playButton = rootView.findViewById(R.id.btn_play);
        progressBar = rootView.findViewById(R.id.controller_progress);
        currentTimeView = rootView.findViewById(R.id.tv_time_current);
        totalTimeView = rootView.findViewById(R.id.tv_time_total);
        volumeButton = rootView.findViewById(R.id.btn_volume);

        // The bar runs 0..1000, so progress is per-mille of the duration; updateProgress and the
        // seek math use the same scale.
        progressBar.setMax(1000);

        playButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(seekBarListener);

        // Created after the views exist, because its messages update them.
        controllerHandler = new ControllerHandler(this);
    }

    public final void applyButtonVisibility() {
        if (mediaPlayer == null) {
            Log.w(TAG, "applyButtonVisibility  mPlayer is null.");
            return;
        }
        // INVISIBLE rather than GONE keeps the layout from shifting when the stream cannot seek.
        int visibility = mediaPlayer.isSeekable() ? View.VISIBLE : View.INVISIBLE;
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
        if (currentTimeView != null) {
            currentTimeView.setVisibility(visibility);
        }
        if (totalTimeView != null) {
            totalTimeView.setVisibility(visibility);
        }
    }

    @Override
    public final void onStartHook() {

    }

    @Override
    public final void onEndHook() {

    }

    @Override
    public final void hide() {
        if (videoView != null) {
            videoView.setControllerVisible(false);
        }
        // Pending progress refreshes (message 2) are dropped before going GONE; a queued hide
        // (message 1) later finds the controls hidden and does nothing.
        if (isShowing()) {
            try {
                controllerHandler.removeMessages(2);
            } catch (IllegalArgumentException ex) {
                Log.e("MediaController", "already removed");
            }
            setVisibility(GONE);
        }
    }

    @Override
    public final void onHideHook() {
    }


    @Override
    public final void startProgressUpdates() {
        updatePlayPauseButton();

        // Starts the message-2 loop, which keeps itself going only while playing and showing.
        controllerHandler.sendEmptyMessage(2);
    }

    /**
     * timeout is in milliseconds; 0 keeps the controls up until hide is called.
     */
    @Override
    public final void show(int timeout) {
        if (videoView != null) {
            videoView.setControllerVisible(true);
        }
        // Only the first show refreshes progress, focuses the play button and applies seekability;
        // later calls just reschedule.
        if (!isShowing()) {
            setVisibility(VISIBLE);
            updateProgress();
            if (playButton != null) {
                playButton.requestFocus();
            }
            applyButtonVisibility();
        }

        updatePlayPauseButton();

        // Send Progress
        controllerHandler.sendEmptyMessage(2);
        // Cancels any earlier hide timer so only the newest timeout counts, e.g. show(3000)
        // followed by show(0) leaves the controls showing.
        controllerHandler.removeMessages(1);

        if (timeout != 0) {
            Message msg = controllerHandler.obtainMessage(1);
            controllerHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Returns the current position, or 0 when there is no player or the user is dragging. Example:
     * position 30,000 and duration 120,000 give progress 1000*30000/120000 = 250, and a buffer
     * percentage of 40 gives secondary progress 400 of 1000. Multiplying before dividing keeps
     * precision, and a duration of 0 or less leaves the thumb where it is.
     */
    public final long updateProgress() {
        if (mediaPlayer == null || isTrackingTouch) {
            return 0;
        }

        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (totalTimeView != null) {
            totalTimeView.setText(MediaUtils.formatTime(duration));
        }

        if (currentTimeView != null) {
            currentTimeView.setText(MediaUtils.formatTime(position));
        }
        return position;
    }

    /**
     * After toggling, a playing video gets controls that hide after 3 s, while a paused one keeps
     * them shown.
     */
    @Override
    public final void onClick(View v) {
        if (mediaPlayer == null) {
            Log.w(TAG, "mPauseListener onClick mPlayer is null.");
            return;
        }
        if (v.getId() == R.id.btn_play) {
            doPauseResume();
            if (mediaPlayer.isPlaying()) {
                show(3000);
            } else {
                show(0);
            }
        } else if (v.getId() == R.id.btn_volume) {
            setMutedState(!isMuted);
        }
    }

    private void doPauseResume() {
        if (mediaPlayer == null) {
            Log.w(TAG, "doPauseResume  mPlayer is null.");
            return;
        }
        // The video view's pause-button flag is set only around the pause() call.
        if (mediaPlayer.isPlaying()) {
            if (videoView != null) {
                videoView.setPauseButtonPress(true);
            }
            mediaPlayer.pause();
            if (videoView != null) {
                videoView.setPauseButtonPress(false);
            }
        } else {
            mediaPlayer.start();
        }
        updatePlayPauseButton();
    }

    public final void updatePlayPauseButton() {
        if (rootView == null || playButton == null || mediaPlayer == null) {
            return;
        }

        // Picks the icon from the player's state at call time, so it must run after any start or
        // pause.
        if (mediaPlayer.isPlaying()) {
            playButton.setImageResource(R.drawable.icon_game_video_play);
        } else {
            playButton.setImageResource(R.drawable.icon_game_video_pause);
        }
    }

    /**
     * Does nothing, leaving isMuted unchanged, until both the volume button and the video view
     * exist.
     */
    public final void setMutedState(boolean isMuted) {
        if (volumeButton == null || videoView == null) {
            return;
        }
        this.isMuted = isMuted;
        videoView.setMuted(isMuted);
        if (isMuted) {
            volumeButton.setImageResource(R.drawable.icon_game_video_mute);
        } else {
            volumeButton.setImageResource(R.drawable.icon_game_video_volume);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (playButton != null) {
            playButton.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        // The progress views keep following seekability whatever enabled is.
        applyButtonVisibility();
        super.setEnabled(enabled);
    }

    @Override
    public void setVideoView(GameVideoView view) {
        super.setVideoView(view);
        videoView = view;
    }

    @Override
    public void setMediaPlayer(IMediaPlayer player) {
        super.setMediaPlayer(player);
        mediaPlayer = player;
    }

    @Override
    public void setTitle(String title) {
        // we don't need title.
    }

    @Override
    public final void releasePlayer() {
        // Clears both the inherited player and the local copy, so later handler messages and
        // clicks see null and return early.
        player = null;
        mediaPlayer = null;
    }

    /**
     * Holds the controller weakly so queued delayed messages do not keep a detached controller
     * alive. It runs on the main looper because its messages update views.
     */
    public static class ControllerHandler extends Handler {

        public final WeakReference controllerRef;

        public ControllerHandler(GameVideoPreviewController controller) {
            super(Looper.getMainLooper());
            controllerRef = new WeakReference(controller);
        }

        @Override
        public final void handleMessage(Message msg) {
            GameVideoPreviewController controller = (GameVideoPreviewController) controllerRef.get();
            if (controller != null) {
                if (msg.what == 1) {
                    controller.hide();
                    return;
                }
                if (msg.what == 2) {
                    if (controller.mediaPlayer == null) {
                        Log.w(TAG, "handleMessage SHOW_PROGRESS mPlayer is null.");
                        return;
                    }
                    long pos = controller.updateProgress();
                    // Re-posts only while playing, not dragging and shown, so pausing or hiding
                    // ends the loop. The delay lands the next update on the next whole second: at
                    // 12,340 ms it waits 660 ms.
                    if (controller.mediaPlayer != null && controller.mediaPlayer.isPlaying() && !controller.isTrackingTouch && controller.isShowing()) {
                        Message msg2 = controller.controllerHandler.obtainMessage(2);
                        controller.controllerHandler.sendMessageDelayed(msg2, 1000 - (pos % 1000));
                    }
                }
            }
        }
    }

    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // show(0), the drag flag and the removed message 2 together keep the controls visible
            // and still while the finger is down.
            GameVideoPreviewController.this.show(0);
            GameVideoPreviewController.this.isTrackingTouch = true;
            GameVideoPreviewController.this.controllerHandler.removeMessages(2);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Updates made by updateProgress are ignored; only drags change the time label.
            if (!fromUser) {
                return;
            }
            if (mediaPlayer == null) {
                Log.w(TAG, "onProgressChanged  mPlayer is null.");
                return;
            }
            // Only previews the target time; the seek waits for release. The duration is divided
            // first, so with 65,432 ms and progress 500 the target is 65 * 500 = 32,500 ms.
            long newPosition = mediaPlayer.getDuration() / 1000L * progress;
            if (currentTimeView != null) {
                currentTimeView.setText(MediaUtils.formatTime(newPosition));
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            if (mediaPlayer == null) {
                Log.w(TAG, "onStopTrackingTouch  mPlayer is null.");
                return;
            }
            GameVideoPreviewController.this.isTrackingTouch = false;
            long newPosition = mediaPlayer.getDuration() / 1000L * bar.getProgress();
            // Seeking starts playback if it was paused. The UI is then refreshed, and the controls
            // auto-hide after 3 s when playing.
            mediaPlayer.seekTo(newPosition);
            if (!GameVideoPreviewController.this.mediaPlayer.isPlaying()) {
                GameVideoPreviewController.this.mediaPlayer.start();
            }
            GameVideoPreviewController.this.updatePlayPauseButton();
            GameVideoPreviewController.this.updateProgress();
            if (mediaPlayer.isPlaying()) {
                GameVideoPreviewController.this.show(3000);
            } else {
                GameVideoPreviewController.this.show(0);
            }
            // Restarts the progress loop that onStartTrackingTouch stopped.
            GameVideoPreviewController.this.controllerHandler.sendEmptyMessage(2);
        }
    };
}
