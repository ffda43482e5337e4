/*
 * Places an Android video player inside the host's view layer, over or under the game view, and
 * keeps it in step with a native counterpart identified by nativeId. The constructor converts the
 * caller's dp geometry to pixels and fetches any poster on the calling thread. It then posts view
 * construction to the UI thread; until that runs, the view fields are null and the public setters
 * only store values. Public setters record state and post task objects to the UI thread, while the
 * static entry points forward, often through a second alias, to private instance methods that
 * change the views. MediaPlayer listeners and a 250 ms timer report buffering, time, waiting, end
 * and errors back to native code in seconds. Layout follows objectFit in windowed and full-screen
 * modes, using the video size captured when playback is prepared.
 */
package com.u3d.webglhost.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.u3d.webglhost.Host;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.util.DensityUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds both the requested settings and the live views. The views exist only between setUpViews
 * and release, so each path that touches them either checks for null or runs after setup.
 */
public class Video {
    /**
     * The three views are created together on the UI thread in setUpViews and cleared together in
     * release. The poster image view is added after the video view inside the container.
     */
    private RelativeLayout container = null;
    private CustomVideoView videoView = null;
    private ImageView posterView = null;

    /**
     * Handle of the native counterpart, passed as the first argument of every invoke callback so
     * native code can route events to the right player.
     */
    private final long nativeId;

    /**
     * Geometry in pixels, converted from dp in the constructor and in the instance setters; the
     * getters convert back to dp. exitFullScreenMode rebuilds the windowed layout from these four
     * values.
     */
    private int widthPx;
    private int heightPx;
    private int leftMarginPx;
    private int topMarginPx;
    /**
     * Matched case-insensitively by the layout methods as contain, cover or fill, with any other
     * string behaving as contain. It must not be null once a layout is applied, because they call
     * toLowerCase on it.
     */
    private String objectFit;
    private boolean muted = false;
    private boolean autoplay = false;
    private boolean loop = false;
    private boolean controls = true;
    private double playbackRate = 1.0;
    private String src = "";
    private String poster = "";
    /**
     * Start position in whole seconds, applied by onPrepared as a seek in milliseconds; like
     * autoplay, it is read only there.
     */
    private int initialTime = 0;
    private boolean live = false;
    private boolean showProgress = true;
    private boolean showProgressInControlMode = true;
    private String backgroundColor = "";
    private boolean enableProgressGesture = true;
    private boolean enablePlayGesture = false;
    private boolean showCenterPlayBtn = true;
    private boolean underGameView = false;
    /**
     * Orientation the activity requested before the first requestFullScreen; exitFullScreenMode
     * and release restore it only while fullScreen is true.
     */
    private int savedOrientation;
    /**
     * Video dimensions in pixels, zero until onPrepared reads them from the player. Layout paths
     * that need an aspect ratio first check that both are positive.
     */
    private int videoWidth;
    private int videoHeight;
    private boolean fullScreen = false;
    /**
     * Last buffering percent reported. The -1 start lies outside 0..100, so the first valid
     * update, even 0, is sent.
     */
    private int lastProgress = -1;
    /**
     * Only startProgressTimer creates these, and it cancels any existing pair first;
     * cancelProgressTimer clears both.
     */
    private Timer progressTimer = null;
    private TimerTask progressTask = null;

    /**
     * Native callbacks, each keyed by nativeId. Times and durations are floats in seconds,
     * converted from the player's milliseconds.
     */
    public native void invokeOnProgress(long id, int percent, float duration);
    public native void invokeOnEnded(long id);
    public native void invokeOnTimeUpdate(long id, float currentTime, float duration);
    public native void invokeOnWaiting(long id);
    public native void invokeOnError(long id, String err);

    /**
     * Each static entry point takes the target Video explicitly and forwards to one private
     * instance method. Those methods touch Android views, so they need to run on the UI thread, as
     * Android views require.
     */
    public static void setFullScreen(final Video self, int deviceOrientation) {
        self.requestFullScreen(deviceOrientation);
    }

    public static void seek(final Video self, int seconds) {
        self.seekToSeconds(seconds);
    }

    public static void exitFullScreen(final Video self) {
        self.exitFullScreenMode();
    }

    public static void play(final Video self) {
        self.startVideo();
    }

    public static void stop(final Video self) {
        self.stopAndReset();
    }

    public static void pause(final Video self) {
        self.pauseVideo();
    }

    public static void dispose(final Video self) {
        self.release();
    }

    public static void performForceApplyOnResume(final Video self) {
        self.syncVisibilityOnResume();
    }

    public static void performForceApplyOnStart(final Video self) {
        self.syncVisibilityOnStart();
    }

    public static void applyUnderGameViewSettings(final Video self) {
        self.applyUnderGameViewState();
    }

    public static void forceApplyVisibilitySettingSync(final Video self) {
        self.syncVisibilityNow();
    }

    public static void updateSrc(final Video self, String src) {
        self.loadVideoUri(src);
    }

    public static void updatePoster(final Video self, String poster) {
        self.loadPosterImage(poster);
    }

    public static void updateMuted(final Video self, boolean muted) {
        self.applyMuted(muted);
    }

    public static void updateControls(final Video self, boolean controls) {
        self.applyControls(controls);
    }

    public static void updateLoop(final Video self, boolean loop) {
        self.applyLooping(loop);
    }

    public static void updatePlaybackRate(final Video self, double playbackRate) {
        self.applyPlaybackRate(playbackRate);
    }

    public static void updateBackgroundColor(final Video self, String backgroundColor) {
        self.applyBackgroundColor(backgroundColor);
    }

    public static void updateObjectFit(final Video self, String objectFit) {
        self.applyObjectFit(objectFit);
    }

    public static void updateWidth(final Video self, int width) {
        self.applyWidth(width);
    }

    public static void updateHeight(final Video self, int height) {
        self.applyHeight(height);
    }

    public static void updateLeftMargin(final Video self, int leftMargin) {
        self.applyLeftMargin(leftMargin);
    }

    public static void updateTopMargin(final Video self, int topMargin) {
        self.applyTopMargin(topMargin);
    }

    /**
     * Re-lays out the full-screen video for the given screen size, deriving the rotation from the
     * activity's current requested orientation.
     */
    public static void fullScreenSizeInternal(final Video self, Activity activityContext, int screenWidth, int screenHeight) {
        self.applyRotation(activityContext, screenWidth, screenHeight);
    }

    // Names under which the UI tasks call the static entry points above.
    public static void setControls(final Video self, boolean controls) {
        // Each alias forwards one-to-one to an update or action method above, so either name
        // reaches the same private method.
        updateControls(self, controls);
    }

    public static void setLooping(final Video self, boolean loop) {
        updateLoop(self, loop);
    }

    public static void setMutedState(final Video self, boolean muted) {
        updateMuted(self, muted);
    }

    /**
     * Unlike the instance setHeight, which takes dp and stores it, this overload takes pixels and
     * applies them to the container without touching heightPx; the same holds for the width and
     * margin overloads below.
     */
    public static void setHeight(final Video self, int height) {
        updateHeight(self, height);
    }

    public static void setWidth(final Video self, int width) {
        updateWidth(self, width);
    }

    public static void setTopMargin(final Video self, int topMargin) {
        updateTopMargin(self, topMargin);
    }

    public static void setLeftMargin(final Video self, int leftMargin) {
        updateLeftMargin(self, leftMargin);
    }

    public static void seekTo(final Video self, int seconds) {
        seek(self, seconds);
    }

    public static void requestFullScreenMode(final Video self, int deviceOrientation) {
        setFullScreen(self, deviceOrientation);
    }

    public static void setPlaybackRate(final Video self, double playbackRate) {
        updatePlaybackRate(self, playbackRate);
    }

    public static void syncVisibilityOnRequest(final Video self) {
        performForceApplyOnResume(self);
    }

    public static void syncVisibility(final Video self) {
        performForceApplyOnStart(self);
    }

    public static void applyUnderGameView(final Video self) {
        applyUnderGameViewSettings(self);
    }

    public static void forceApplyVisibility(final Video self) {
        forceApplyVisibilitySettingSync(self);
    }

    public static void playVideo(final Video self) {
        play(self);
    }

    public static void pausePlayback(final Video self) {
        pause(self);
    }

    public static void stopPlayback(final Video self) {
        stop(self);
    }

    public static void destroy(final Video self) {
        dispose(self);
    }

    public static void loadPoster(final Video self, String poster) {
        updatePoster(self, poster);
    }

    public static void setObjectFitMode(final Video self, String objectFit) {
        updateObjectFit(self, objectFit);
    }

    public static void setBackgroundColor(final Video self, String backgroundColor) {
        updateBackgroundColor(self, backgroundColor);
    }

    public static void setVideoSource(final Video self, String src) {
        updateSrc(self, src);
    }

    public static void rotate(final Video self, Activity activity, int screenWidth, int screenHeight) {
        fullScreenSizeInternal(self, activity, screenWidth, screenHeight);
    }

    public static void initialize(final Video self, final VideoArgs args, final Bitmap posterBitmap) {
        // Reaches setUpViews through setUpVideoInternal, the same path the constructor posts to
        // the UI thread.
        setUpVideoInternal(self, args, posterBitmap);
    }

    // Accessors used by the progress timer and the UI tasks
    public static CustomVideoView getVideoView(final Video self) {
        // Read from the timer thread by the progress task; returns null once release has cleared
        // the field.
        return self.videoView;
    }

    public static long getNativeId(final Video self) {
        return self.nativeId;
    }

    // --- Setup Logic ---

    public static void setUpVideoInternal(final Video self, final VideoArgs args, final Bitmap posterBitmap) {
        self.setUpViews(args, posterBitmap);
    }

    public Video(final VideoArgs args, long nativeId) {
        // Converts the caller's args from dp to pixels in place, so the args object holds pixel
        // values afterwards. setUpViews reads args rather than the fields, so it lays out in
        // pixels too.
        args.x = DensityUtil.dpToPx(args.x);
        args.y = DensityUtil.dpToPx(args.y);
        args.width = DensityUtil.dpToPx(args.width);
        args.height = DensityUtil.dpToPx(args.height);

        this.nativeId = nativeId;
        this.leftMarginPx = args.x;
        this.topMarginPx = args.y;
        this.widthPx = args.width;
        this.heightPx = args.height;
        this.objectFit = args.objectFit;
        this.muted = args.muted;
        this.autoplay = args.autoplay;
        this.loop = args.loop;
        this.controls = args.controls;
        this.playbackRate = args.playbackRate;
        this.src = args.src;
        this.poster = args.poster;
        this.initialTime = args.initialTime;
        this.live = args.live;
        this.showProgress = args.showProgress;
        this.showProgressInControlMode = args.showProgressInControlMode;
        this.backgroundColor = args.backgroundColor;
        this.enableProgressGesture = args.enableProgressGesture;
        this.enablePlayGesture = args.enablePlayGesture;
        this.showCenterPlayBtn = args.showCenterPlayBtn;
        this.underGameView = args.underGameView;

        Bitmap posterBitmap = null;
        // The poster is downloaded here, on the calling thread, which blocks until
        // getBitmapFromUrl returns. A null or empty poster skips the download, and a failed one
        // leaves the bitmap null and the poster view empty.
        if (poster != null && !poster.isEmpty()) {
            posterBitmap = getBitmapFromUrl(args.poster);
        }
        final Bitmap finalPosterBitmap = posterBitmap;

        // View construction is deferred to the UI thread. Until it runs, container, videoView and
        // posterView stay null, so setter calls made in between only store their values.
        Host.runOnUiThread(() -> setUpVideoInternal(this, args, finalPosterBitmap));
    }

    private void setUpViews(final VideoArgs args, final Bitmap posterBitmap) {
        // Returns without building anything when there is no host or context, leaving all views
        // null. Later setters then stay store-only, and action methods that check for null do
        // nothing.
        View view = Host.getCurrentHost();
        if (view == null) {
            ULog.error("WEBGLHOST_VIDEO", "Host.getCurrentHost() returned null in Video constructor");
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            ULog.error("WEBGLHOST_VIDEO", "Context is null in Video constructor");
            return;
        }

        // Layout
        container = new RelativeLayout(context);
        // The container is placed by margins inside the host layer, using the pixel size and
        // offsets from the converted args; the video and poster views fill it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(args.width, args.height);
        params.leftMargin = args.x;
        params.topMargin = args.y;
        container.setLayoutParams(params);

        // Video View
        videoView = new CustomVideoView(context, nativeId, muted);
        // The video view fills the container until onPrepared resizes it to match objectFit.
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(videoView, videoParams);

        // Poster View
        posterView = new ImageView(context);
        // The poster is added after the video, so it draws on top and hides the video until it is
        // set to GONE. CENTER_CROP scales the image to cover the container and crops the excess.
        RelativeLayout.LayoutParams posterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        posterParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        posterView.setLayoutParams(posterParams);
        if (posterBitmap != null) {
            posterView.setImageBitmap(posterBitmap);
            posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        container.addView(posterView);

        // Background
        try {
            // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
            // IllegalArgumentException on anything else. A string such as "#12" therefore falls
            // back to black, the same as an empty value.
            String backgroundColor = args.backgroundColor;
            if (backgroundColor != null && !backgroundColor.isEmpty()) {
                container.setBackgroundColor(Color.parseColor(args.backgroundColor));
            } else {
                container.setBackgroundColor(Color.BLACK);
            }
        } catch (IllegalArgumentException e) {
            container.setBackgroundColor(Color.BLACK);
        }

        // Attaches the container to the host's layer before applyVisibility places it relative to
        // the game view according to underGameView.
        Host.getCurrentHost().addViewToHostLayer(container);

        // Apply Visibility
        applyVisibility();

        // Source
        if (!args.src.isEmpty()) {
            Uri videoUri = null;
            if (URLUtil.isFileUrl(args.src) || URLUtil.isNetworkUrl(args.src) || URLUtil.isContentUrl(args.src) ||
                    URLUtil.isAssetUrl(args.src) || URLUtil.isDataUrl(args.src)) {
                videoUri = Uri.parse(args.src);
            } else if (URLUtil.isAboutUrl(args.src) || URLUtil.isJavaScriptUrl(args.src)) {
                ULog.error("WEBGLHOST", "Unsupported URL type for video playback: " + args.src);
            } else {
                videoUri = Uri.fromFile(new File(args.src));
            }
            if (videoUri != null) {
                videoView.setVideoURI(videoUri);
            }
        }

        // Controls
        if (args.controls) {
            // A media controller is attached only when controls are requested at setup;
            // applyControls can add or remove one later.
            MediaController mediaController = new MediaController(context);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
        }

        // Listeners
        videoView.setOnPreparedListener(mediaPlayer -> onPrepared(args, mediaPlayer));
        // Each listener forwards to one handler below. onPrepared also receives args, but it reads
        // the fields, so values changed through setters before preparation are the ones applied.
        videoView.setOnInfoListener((mediaPlayer, i, i1) -> onInfo(mediaPlayer, i, i1));
        videoView.setOnCompletionListener(mediaPlayer -> onPlaybackCompleted(mediaPlayer));
        videoView.setOnErrorListener((mediaPlayer, i, i1) -> onError(mediaPlayer, i, i1));
    }

    private void onPrepared(VideoArgs args, MediaPlayer mediaPlayer) {
        // Runs once the player is ready. It positions playback and applies rate, autoplay, mute
        // and looping from the current fields.
        videoView.setMediaPlayer(mediaPlayer);

        // initialTime is in seconds: 5 seeks to 5000 ms, while 0 or a negative value seeks to 1
        // ms.
        if (initialTime > 0) {
            videoView.seekTo(initialTime * 1000);
        } else {
            videoView.seekTo(1);
        }

        if (videoView != null) {
            videoView.setPlaybackRate((float) playbackRate);
        }

        // With autoplay, the poster is hidden at once and the progress timer starts. Otherwise the
        // poster stays shown until startVideo or the first rendered frame hides it.
        if (autoplay) {
            videoView.start();
            posterView.setVisibility(View.GONE);
            startProgressTimer();
            container.post(new VideoStateTask(this, 8));
        } else {
            posterView.setVisibility(View.VISIBLE);
        }

        // Muting is applied on the player itself, with zero volume on both channels.
        if (muted) {
            mediaPlayer.setVolume(0, 0);
        }
        mediaPlayer.setLooping(loop);

        // Buffering and seek listeners are set on the MediaPlayer directly, because VideoView does
        // not expose them.
        mediaPlayer.setOnBufferingUpdateListener(this::onBufferingUpdate);
        mediaPlayer.setOnSeekCompleteListener(this::onSeekComplete);

        // Stored for later layout calls (full screen, objectFit and size changes), which need the
        // video's own size.
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();

        // If full screen was entered before the player was ready, the layout is redone for the
        // real display size through a settings task; otherwise the windowed objectFit layout is
        // applied now. The early returns also skip the state post at the end.
        if (fullScreen) {
            View view = Host.getCurrentHost();
            if (view == null) {
                ULog.error("WEBGLHOST_VIDEO", "Host.getCurrentHost() returned null in onPreparedListener");
                return;
            }
            Context context = view.getContext();
            if (context == null) {
                ULog.error("WEBGLHOST_VIDEO", "Context is null in onPreparedListener");
                return;
            }
            Activity activity = (Activity) context;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getRealMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            Host.runOnUiThread(new VideoSettingsTask(screenWidth, this, activity, screenHeight, 0));
        } else {
            applyObjectFitLayout(videoView, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), widthPx, heightPx, objectFit);
        }

        container.post(new VideoStateTask(this, 0));
    }

    private boolean onInfo(MediaPlayer mediaPlayer, int what, int arg2) {
        // Returns true only for the two cases handled; other info codes return false as unhandled.
        // Rendering start is when the first frame shows, so the poster is hidden then, and
        // buffering start is reported to native code as waiting.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                posterView.setVisibility(View.GONE);
                container.post(new VideoStateTask(this, 2));
                return true;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                invokeOnWaiting(nativeId);
                return true;
        }
        return false;
    }

    private void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // At the end of playback, the poster is shown again and the timer stops, so no time
        // updates follow the ended callback. With looping on, the player restarts by itself and
        // this handler is not reached.
        posterView.setVisibility(View.VISIBLE);
        cancelProgressTimer();
        invokeOnEnded(nativeId);
    }

    private void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Percentages outside 0..100 are dropped and repeats of the last value are suppressed, so
        // 40, 40, 55 sends 40 and then 55. The duration goes along in seconds, e.g. 90000 ms as
        // 90.0.
        if (percent < 0 || percent > 100) return;
        if (percent != lastProgress) {
            lastProgress = percent;
            float duration = videoView.getDuration() / 1000f;
            invokeOnProgress(nativeId, percent, duration);
        }
    }

    private void onSeekComplete(MediaPlayer mediaPlayer) {
        // Sends one time update after each seek, so native code sees the new position even while
        // paused, when the timer sends nothing.
        float currentTime = videoView.getCurrentPosition() / 1000f;
        float duration = videoView.getDuration() / 1000f;
        invokeOnTimeUpdate(nativeId, currentTime, duration);
    }

    private boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Maps the player's extra code to a media error name: unsupported becomes
        // SRC_NOT_SUPPORTED, malformed becomes DECODE, and every other code, including timeouts
        // and I/O errors, becomes NETWORK. Returning true marks the error as handled, so the
        // completion listener and the default error dialog are skipped.
        if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            invokeOnError(nativeId, "MEDIA_ERR_SRC_NOT_SUPPORTED");
        } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            invokeOnError(nativeId, "MEDIA_ERR_DECODE");
        } else {
            invokeOnError(nativeId, "MEDIA_ERR_NETWORK");
        }
        return true;
    }

    // --- Core Methods ---

    private void requestFullScreen(int deviceOrientation) {
        // Both checks come before any change, so a missing host or an orientation other than -90,
        // 0 or 90 leaves layout, state and orientation untouched.
        View view = Host.getCurrentHost();
        if (view == null) {
            ULog.error("WEBGLHOST_VIDEO", "Host.getCurrentHost() returned null in requestFullScreen");
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            ULog.error("WEBGLHOST_VIDEO", "Context is null in requestFullScreen");
            return;
        }
        Activity activity = (Activity) context;

        // Only -90, 0 and 90 degrees are supported
        if (deviceOrientation != -90 && deviceOrientation != 0 && deviceOrientation != 90) {
            return;
        }

        // Enter Fullscreen
        if (!fullScreen) {
            // Only the first call saves the requested orientation and stretches the container.
            // Repeat calls while already in full screen keep the saved value, so exiting restores
            // the orientation from before full screen.
            savedOrientation = activity.getRequestedOrientation();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(params);
            fullScreen = true;
        }

        // Apply Fullscreen Size
        if (fullScreen) {
            // Real metrics include system bar areas. computeSwappedSize turns them into the size
            // the screen will have after rotating, e.g. 1080x2400 with 90 gives 2400x1080. A known
            // video size gets a proportional layout; before preparation, the view simply fills the
            // screen.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getRealMetrics(displayMetrics);
            int[] fullscreenSize = computeSwappedSize(displayMetrics.widthPixels, displayMetrics.heightPixels, deviceOrientation);
            int fullscreenWidth = fullscreenSize[0];
            int fullscreenHeight = fullscreenSize[1];

            if (videoWidth > 0 && videoHeight > 0) {
                applyRotatedObjectFitLayout(videoView, videoWidth, videoHeight, fullscreenWidth, fullscreenHeight, objectFit, deviceOrientation);
            } else {
                applyFullScreenLayout(videoView, fullscreenWidth, fullscreenHeight, objectFit, deviceOrientation);
            }
        }

        // Rotate Orientation
        if (fullScreen) {
            // -90 requests LANDSCAPE, 0 requests PORTRAIT and 90 requests REVERSE_LANDSCAPE;
            // applyRotation reads this mapping back the other way.
            switch (deviceOrientation) {
                case -90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case 0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case 90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }
        }
    }

    private void exitFullScreenMode() {
        // Orientation is restored only when full screen was on. The windowed layout is rebuilt
        // from the stored pixel geometry either way, so this also undoes any size set through the
        // static pixel overloads.
        View view = Host.getCurrentHost();
        if (view == null) {
            ULog.error("WEBGLHOST_VIDEO", "Host.getCurrentHost() returned null in exitFullScreen");
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            ULog.error("WEBGLHOST_VIDEO", "Context is null in exitFullScreen");
            return;
        }
        Activity activity = (Activity) context;
        if (fullScreen) {
            activity.setRequestedOrientation(savedOrientation);
        }

        // Reset Layout
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, heightPx);
        params.leftMargin = leftMarginPx;
        params.topMargin = topMarginPx;
        container.setLayoutParams(params);

        // Reset Video View
        if (videoView != null) {
            applyObjectFitLayout(videoView, videoWidth, videoHeight, widthPx, heightPx, objectFit);
        }

        // Reset VideoView state
        if (videoView != null) {
            videoView.setObjectFit(objectFit);
            videoView.setFullScreenMode(false);
        }

        fullScreen = false;
    }

    private void pauseVideo() {
        // Cancelling the timer stops periodic time updates while paused; startVideo creates a
        // fresh timer.
        if (videoView != null) {
            videoView.pause();
        }
        cancelProgressTimer();
    }

    private void startVideo() {
        // Hides the poster and restarts the timer even if the view is gone; in that case the
        // timer's task finds no view and reports nothing.
        if (videoView != null) {
            videoView.start();
        }
        if (posterView != null) {
            posterView.setVisibility(View.GONE);
        }
        startProgressTimer();
    }

    private void stopAndReset() {
        // The timer is cancelled first. stopPlayback runs only while the video is playing, so a
        // paused video keeps its player.
        cancelProgressTimer();
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    private void release() {
        // Nothing is released when the host or context is missing. Otherwise playback stops, the
        // player is released, the container leaves its parent, the orientation from before full
        // screen is restored, and the view fields are cleared so that methods which check for null
        // become no-ops. The public destroy cancels the timer; this method does not.
        View view = Host.getCurrentHost();
        if (view == null) {
            ULog.error("WEBGLHOST_VIDEO", "Host.getCurrentHost() returned null in destroy");
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            ULog.error("WEBGLHOST_VIDEO", "Context is null in destroy");
            return;
        }
        Activity activity = (Activity) context;
        // Stop and Release
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release();
        }

        // Remove from host layer
        ViewGroup parent = (ViewGroup) container.getParent();
        // The parent is null if the container was never attached or has already been removed, and
        // removal is then skipped.
        if (parent != null) {
            parent.removeView(container);
        }

        // Restore orientation if fullscreen
        if (fullScreen) {
            activity.setRequestedOrientation(savedOrientation);
        }

        videoView = null;
        posterView = null;
        container = null;
    }

    private void applyVisibility() {
        // A no-op before setUpViews has built the container or after release. Otherwise the host
        // places the container relative to the game view according to underGameView.
        if (container == null)
            return;
        Host host = Host.getCurrentHost();
        if (host != null) {
            host.setVideoVisibilityForUnderGameView(container, underGameView);
            ULog.debug("WEBGLHOST_VIDEO", "forceApplyVisibilitySetting: applied underGameView=" + underGameView);
        }
    }

    private void syncVisibilityOnResume() {
        // Resume, start and explicit sync all reapply the same stored underGameView value through
        // applyVisibility.
        applyVisibility();
    }

    private void syncVisibilityOnStart() {
        applyVisibility();
    }

    private void applyUnderGameViewState() {
        // Makes the same host call as applyVisibility, with the result logged at info level.
        Host host = Host.getCurrentHost();
        if (host != null) {
            host.setVideoVisibilityForUnderGameView(container, underGameView);
            ULog.info("WEBGLHOST_VIDEO", "Setting underGameView=" + underGameView);
        }
    }

    private void syncVisibilityNow() {
        applyVisibility();
    }

    private void loadVideoUri(String src) {
        // Uses the same scheme rules as setUpViews. An empty src, a refused scheme or a missing
        // view leaves the current source in place.
        if (src.isEmpty()) return;
        Uri videoUri = null;
        if (URLUtil.isFileUrl(src) || URLUtil.isNetworkUrl(src) || URLUtil.isContentUrl(src) ||
                URLUtil.isAssetUrl(src) || URLUtil.isDataUrl(src)) {
            videoUri = Uri.parse(src);
        } else if (URLUtil.isAboutUrl(src) || URLUtil.isJavaScriptUrl(src)) {
            ULog.error("WEBGLHOST", "Unsupported URL type for video playback: " + src);
        } else {
            videoUri = Uri.fromFile(new File(src));
        }
        if (videoUri != null && videoView != null) {
            videoView.setVideoURI(videoUri);
        }
    }

    /**
     * Downloads on a background thread. On failure or an empty URL, the current poster is kept.
     */
    private void loadPosterImage(String posterUrl) {
        // Each call starts a new thread for the download. The bitmap is applied on the UI thread,
        // where posterView is checked again because release may have cleared it while the download
        // ran.
        if (posterUrl == null || posterUrl.isEmpty()) return;
        new Thread(() -> {
            Bitmap bitmap = getBitmapFromUrl(posterUrl);
            if (bitmap != null) {
                Host.runOnUiThread(() -> {
                    if (posterView != null) {
                        posterView.setImageBitmap(bitmap);
                        posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                });
            }
        }).start();
    }

    private void applyMuted(boolean muted) {
        if (videoView != null) {
            videoView.setMuted(muted);
        }
    }

    private void applyControls(boolean controls) {
        // True builds a fresh MediaController anchored to the video view on every call; false
        // detaches any controller. Only the view changes here; the controls field is set by the
        // instance setter.
        if (videoView != null && controls) {
            View view = Host.getCurrentHost();
            if (view == null) {
                ULog.error("WEBGLHOST_VIDEO", "Host.getCurrentHost() returned null in setControls");
                return;
            }
            Context context = view.getContext();
            if (context == null) {
                ULog.error("WEBGLHOST_VIDEO", "Context is null in setControls");
                return;
            }
            // Recreate MediaController
            MediaController mediaController = new MediaController(context);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
        } else if (videoView != null) {
            videoView.setMediaController(null);
        }
    }

    private void applyObjectFit(String objectFit) {
        // Before preparation the video size is zero and nothing changes; onPrepared later lays out
        // with the objectFit field, which setObjectFit has already updated.
        if (videoView != null) {
            if (videoWidth > 0 && videoHeight > 0) {
                applyObjectFitLayout(videoView, videoWidth, videoHeight, widthPx, heightPx, objectFit);
            }
        }
    }

    private void applyWidth(int width) {
        // Edits the container's existing FrameLayout params, so height and margins are kept. The
        // video layout pairs the new width with the stored heightPx.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.width = width;
        container.setLayoutParams(params);
        if (videoView != null && videoWidth > 0 && videoHeight > 0) {
            applyObjectFitLayout(videoView, videoWidth, videoHeight, width, heightPx, objectFit);
        }
    }

    private void applyHeight(int height) {
        // Mirror of applyWidth, pairing the new height with the stored widthPx.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.height = height;
        container.setLayoutParams(params);
        if (videoView != null && videoWidth > 0 && videoHeight > 0) {
            applyObjectFitLayout(videoView, videoWidth, videoHeight, widthPx, height, objectFit);
        }
    }

    private void applyTopMargin(int topMargin) {
        // Margins only move the container; the video layout inside does not depend on them.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.topMargin = topMargin;
        container.setLayoutParams(params);
    }

    private void applyLeftMargin(int leftMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.leftMargin = leftMargin;
        container.setLayoutParams(params);
    }

    private void seekToSeconds(int seconds) {
        if (videoView != null) {
            // Seconds become int milliseconds, e.g. 12 seeks to 12000. Values above 2147483
            // seconds overflow the int.
            videoView.seekTo(seconds * 1000);
        }
    }

    private void applyPlaybackRate(double rate) {
        // The double is narrowed to float for the view. Any exception is logged and swallowed, so
        // the caller never sees a rate failure.
        try {
            if (videoView != null) {
                videoView.setPlaybackRate((float) rate);
            }
        } catch (Exception e) {
            ULog.error("WEBGLHOST", "Failed to set playback rate", e);
        }
    }

    private void applyLooping(boolean shouldLoop) {
        // Follows the same pattern as applyPlaybackRate: exceptions are logged, not thrown.
        try {
            if (videoView != null) {
                videoView.setLooping(shouldLoop);
            }
        } catch (Exception e) {
            ULog.error("WEBGLHOST", "Failed to set loop state", e);
        }
    }

    private void applyBackgroundColor(String backgroundColor) {
        // Empty, null or unparsable colors all give black: "#FF0000" gives red, while "red!" gives
        // black. The backgroundColor field is updated by setBackgroundColorValue, not here.
        try {
            if (backgroundColor != null && !backgroundColor.isEmpty()) {
                container.setBackgroundColor(Color.parseColor(backgroundColor));
            } else {
                container.setBackgroundColor(Color.BLACK);
            }
        } catch (IllegalArgumentException e) {
            container.setBackgroundColor(Color.BLACK);
        }
    }

    private void applyRotation(Activity activity, int pixelWidth, int pixelHeight) {
        // Recovers the rotation from the activity's requested orientation; any other orientation,
        // such as unspecified, counts as 0. The given size is then swapped to match, e.g.
        // 2400x1080 with PORTRAIT gives 1080x2400.
        int deviceOrientation = 0;
        int currentOrientation = activity.getRequestedOrientation();
        switch (currentOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                deviceOrientation = -90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                deviceOrientation = 0;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                deviceOrientation = 90;
                break;
        }
        int[] fullscreenSize = computeSwappedSize(pixelWidth, pixelHeight, deviceOrientation);
        int fullscreenWidth = fullscreenSize[0];
        int fullscreenHeight = fullscreenSize[1];
        applyRotatedObjectFitLayout(videoView, videoWidth, videoHeight, fullscreenWidth, fullscreenHeight, objectFit,
                deviceOrientation);
    }

    private void applyObjectFitLayout(final VideoView videoView, final int videoWidth, final int videoHeight,
            final int containerWidth, final int containerHeight, final String objectFit) {

        // Uses float division, so a zero dimension yields Infinity or NaN rather than an
        // exception. This is why applyObjectFit, applyWidth and applyHeight call this only once
        // both video dimensions are positive.
        final float videoAspectRatio = videoWidth / (float) videoHeight;
        final float containerAspectRatio = containerWidth / (float) containerHeight;

        if (videoView == null) {
            return;
        }

        // The existing params are reused, so the top and start anchors that an earlier cover
        // layout added are removed, and centering is restored, before the new mode is applied.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.removeRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Worked contain example: a 1920x1080 video (ratio 1.78) in an 800x800 box (ratio 1.0) is
        // wider, so it gets width 800 and height (int)(800/1.78) = 450, centered with bars above
        // and below.
        switch (objectFit.toLowerCase()) {
            case "contain":
                if (videoAspectRatio > containerAspectRatio) {
                    params.width = containerWidth;
                    params.height = (int) (containerWidth / videoAspectRatio);
                } else {
                    params.width = (int) (containerHeight * videoAspectRatio);
                    params.height = containerHeight;
                }
                break;
            case "cover":
                // Scale to fill the container, maintaining aspect ratio; the container clips the overflow
                float scale = Math.max(containerWidth / (float) videoWidth, containerHeight / (float) videoHeight);
                // Worked cover example: a 1920x1080 video in an 800x800 box takes scale max(0.417,
                // 0.741) = 0.741, giving about 1422x800. Float truncation can yield 799, and the
                // Math.max calls lift each side back to at least the container's size.
                int scaledWidth = (int) (videoWidth * scale);
                int scaledHeight = (int) (videoHeight * scale);
                params.width = Math.max(scaledWidth, containerWidth);
                params.height = Math.max(scaledHeight, containerHeight);
                // Anchor to the top-start corner
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Because of the top-start anchor, all of the overflow falls to the right and
                // bottom rather than being split evenly on both sides.
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case "fill":
                // Stretch to fill container, ignoring aspect ratio
                params.width = containerWidth;
                params.height = containerHeight;
                break;
            default:
                // Default to 'contain' behavior
                if (videoAspectRatio > containerAspectRatio) {
                    // Any other value, including an unknown string, uses the contain math.
                    // Matching is case-insensitive, so "Cover" still counts as cover.
                    params.width = containerWidth;
                    params.height = (int) (containerWidth / videoAspectRatio);
                } else {
                    params.width = (int) (containerHeight * videoAspectRatio);
                    params.height = containerHeight;
                }
                break;
        }

        videoView.setLayoutParams(params);

        // The custom view is also told the mode and that it is windowed. For cover it receives the
        // oversized params size, which exceeds the container on one axis.
        if (videoView instanceof CustomVideoView) {
            ((CustomVideoView) videoView).setObjectFit(objectFit);
            ((CustomVideoView) videoView).setFullScreenMode(false); // Regular mode, use normal size
            // Update texture crop only for cover mode
            if ("cover".equals(objectFit.toLowerCase())) {
                ((CustomVideoView) videoView).updateCoverSize(
                        params.width,
                        params.height);
            }
        }
    }

    private void applyFullScreenLayout(VideoView videoView, int screenWidth, int screenHeight, String objectFit,
            int rotation) {
        // Used in full screen while the video size is still unknown: every mode fills the parent,
        // centered except for fill, and the custom view is switched into full-screen mode.
        RelativeLayout.LayoutParams params;

        switch (objectFit.toLowerCase()) {
            case "contain":
                params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case "fill":
                params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case "cover":
            default:
                params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
        }

        videoView.setLayoutParams(params);

        // Update CustomVideoView fields if applicable
        if (videoView instanceof CustomVideoView) {
            ((CustomVideoView) videoView).setObjectFit(objectFit);
            ((CustomVideoView) videoView).setFullScreenMode(true);
        }
    }

    private void applyRotatedObjectFitLayout(VideoView videoView, int videoWidth, int videoHeight,
            int screenWidth, int screenHeight, String objectFit, int rotation) {
        // Builds fresh params rather than editing the old ones, so no rule from the windowed
        // layout survives. Worked contain example: a 1920x1080 video on a 2400x1080 screen (ratio
        // 2.22) is narrower, so it becomes about 1920 wide by 1080 high, centered.
        RelativeLayout.LayoutParams params;
        float videoAspectRatio = videoWidth / (float) videoHeight;
        float containerAspectRatio = screenWidth / (float) screenHeight;

        switch (objectFit.toLowerCase()) {
            case "contain":
                params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);

                if (videoAspectRatio > containerAspectRatio) {
                    params.width = screenWidth;
                    params.height = (int) (screenWidth / videoAspectRatio);
                } else {
                    params.width = (int) (screenHeight * videoAspectRatio);
                    params.height = screenHeight;
                }
                break;

            case "fill":
                params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                break;

            case "cover":
                // cover uses the same scale-and-clamp math as the windowed layout, anchored
                // top-start. For example, 1920x1080 on a portrait 1080x2400 screen scales by
                // max(0.5625, 2.222) = 2.222, to about 4266x2400.
                float scale = Math.max(screenWidth / (float) videoWidth, screenHeight / (float) videoHeight);
                int scaledWidth = Math.max((int) (videoWidth * scale), screenWidth);
                int scaledHeight = Math.max((int) (videoHeight * scale), screenHeight);
                params = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;

            default:
                params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);

                if (videoAspectRatio > containerAspectRatio) {
                    params.width = screenWidth;
                    params.height = (int) (screenWidth / videoAspectRatio);
                } else {
                    params.width = (int) (screenHeight * videoAspectRatio);
                    params.height = screenHeight;
                }
                break;
        }

        videoView.setLayoutParams(params);

        // Update CustomVideoView fields if applicable
        if (videoView instanceof CustomVideoView) {
            ((CustomVideoView) videoView).setObjectFit(objectFit);
            ((CustomVideoView) videoView).setFullScreenMode(true);
            // Update texture crop only for cover mode
            if ("cover".equals(objectFit.toLowerCase())) {
                ((CustomVideoView) videoView).updateCoverSize(
                        params.width,
                        params.height);
            }
        }
    }

    private int[] computeSwappedSize(int screenWidth, int screenHeight, int deviceOrientation) {
        // Returns {width, height} oriented for the target rotation: landscape dimensions for ±90
        // and portrait for 0, however the metrics were measured. For example, 1080x2400 with -90
        // swaps to 2400x1080, while 2400x1080 with 90 is kept. A square screen counts as portrait,
        // so ±90 swaps two equal values.
        boolean shouldSwap = deviceOrientation == 90 || deviceOrientation == -90;
        boolean screenLandscape = screenWidth > screenHeight;
        if (shouldSwap == screenLandscape) {
            return new int[] { screenWidth, screenHeight };
        }
        return new int[] { screenHeight, screenWidth };
    }

    private Bitmap getBitmapFromUrl(String url) {
        // Opens the URL with URLConnection and decodes the whole stream, blocking the calling
        // thread for the download. Any IOException, including a malformed URL such as a bare file
        // name like poster.png, is logged and yields null, as does data that BitmapFactory cannot
        // decode.
        Bitmap bd = null;
        try {
            URL myFileUrl = new URL(url);
            URLConnection conn = myFileUrl.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            bd = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (IOException e) {
            ULog.error("WEBGLHOST", "Error getting bitmap", e);
        }
        return bd;
    }

    // --- Properties ---

    public double getPlaybackRate() {
        // Getters return the stored values, which can be ahead of the views while a posted task is
        // still pending.
        return this.playbackRate;
    }

    public int getInitialTime() {
        return initialTime;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isControls() {
        return controls;
    }

    public int getHeight() {
        // Geometry is kept in pixels and returned in dp, the unit the instance setters accept.
        return DensityUtil.pxToDp(this.heightPx);
    }

    public int getWidth() {
        return DensityUtil.pxToDp(this.widthPx);
    }

    public int getLeftMargin() {
        return DensityUtil.pxToDp(this.leftMarginPx);
    }

    public int getTopMargin() {
        return DensityUtil.pxToDp(this.topMarginPx);
    }

    public String getObjectFit() {
        return objectFit;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getPoster() {
        return poster;
    }

    public String getSrc() {
        return src;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isShowProgressInControlMode() {
        return showProgressInControlMode;
    }

    public boolean isEnableProgressGesture() {
        return enableProgressGesture;
    }

    public boolean isEnablePlayGesture() {
        return enablePlayGesture;
    }

    public boolean isShowCenterPlayBtn() {
        return showCenterPlayBtn;
    }

    public boolean isUnderGameView() {
        return underGameView;
    }

    public void setHeight(int height) {
        // Each setter below stores its value on the calling thread, then posts a task to the UI
        // thread only if the relevant view exists. Before setup, only the field changes.
        this.heightPx = DensityUtil.dpToPx(height);
        if (this.container != null) {
            Host.runOnUiThread(new VideoIntTask(this, this.heightPx, 0));
        }
    }

    public void setWidth(int width) {
        this.widthPx = DensityUtil.dpToPx(width);
        if (this.container != null) {
            Host.runOnUiThread(new VideoIntTask(this, this.widthPx, 4));
        }
    }

    public void setTopMargin(int topMargin) {
        this.topMarginPx = DensityUtil.dpToPx(topMargin);
        if (this.container != null) {
            Host.runOnUiThread(new VideoIntTask(this, this.topMarginPx, 2));
        }
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMarginPx = DensityUtil.dpToPx(leftMargin);
        if (this.container != null) {
            Host.runOnUiThread(new VideoIntTask(this, this.leftMarginPx, 5));
        }
    }

    public void setObjectFit(String objectFit) {
        this.objectFit = objectFit;
        // Posts only once the video size is known; otherwise the stored value is picked up when
        // onPrepared lays out the view.
        if (this.videoView != null && this.videoWidth > 0 && this.videoHeight > 0) {
            Host.runOnUiThread(new VideoStringTask(this, objectFit, 1));
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (this.videoView != null) {
            Host.runOnUiThread(new VideoBoolTask(this, muted, 2));
        }
    }

    public void setAutoplay(boolean autoplay) {
        // Store-only: autoplay is read solely in onPrepared, so a change affects only the next
        // preparation.
        this.autoplay = autoplay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (this.videoView != null) {
            Host.runOnUiThread(new VideoBoolTask(this, loop, 1));
        }
    }

    public void setControls(boolean controls) {
        this.controls = controls;
        if (this.videoView != null) {
            Host.runOnUiThread(new VideoBoolTask(this, controls, 0));
        }
    }

    public void setPlaybackRate(double playbackRate) {
        this.playbackRate = playbackRate;
        if (this.videoView != null) {
            Host.runOnUiThread(new VideoSpeedTask(this, playbackRate, 0));
        }
    }

    public void setInitialTime(int initialTime) {
        // Store-only, like autoplay: the seek to this position happens only in onPrepared.
        this.initialTime = initialTime;
    }

    public void setPoster(String poster) {
        this.poster = poster;
        if (this.posterView != null) {
            Host.runOnUiThread(new VideoStringTask(this, poster, 0));
        }
    }

    public void setSrc(String src) {
        this.src = src;
        if (this.videoView != null) {
            Host.runOnUiThread(new VideoStringTask(this, src, 3));
        }
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setShowProgressInControlMode(boolean showProgressInControlMode) {
        this.showProgressInControlMode = showProgressInControlMode;
    }

    public void setEnableProgressGesture(boolean enableProgressGesture) {
        this.enableProgressGesture = enableProgressGesture;
    }

    public void setEnablePlayGesture(boolean enablePlayGesture) {
        this.enablePlayGesture = enablePlayGesture;
    }

    public void setShowCenterPlayBtn(boolean showCenterPlayBtn) {
        this.showCenterPlayBtn = showCenterPlayBtn;
    }

    public void setUnderGameView(boolean underGameView) {
        // Acts only on a real change, so repeating the current value posts nothing.
        if (this.underGameView != underGameView) {
            this.underGameView = underGameView;
            if (this.container != null) {
                Host.runOnUiThread(new VideoStateTask(this, 1));
            }
        }
    }

    public void setBackgroundColorValue(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (this.container != null) {
            Host.runOnUiThread(new VideoStringTask(this, backgroundColor, 2));
        }
    }

    public void setVolumeLevel(int volume) {
        // The volume is passed straight through and not kept in a field; nothing happens before
        // the view exists.
        if (this.videoView != null) {
            Host.runOnUiThread(new VideoIntTask(this, volume, 1));
        }
    }

    public void setZOrder(int zOrder) {
        // Unlike the other setters, this posts even before the container exists.
        Host.runOnUiThread(new VideoIntTask(this, zOrder, 3));
    }

    public void restoreFullScreenState() {
        // Posts only while fullScreen is set, so windowed players ignore it.
        if (this.fullScreen) {
            Host.runOnUiThread(new VideoStateTask(this, 6));
        }
    }

    public void destroy() {
        // The timer is cancelled on the calling thread right away, so time updates stop before the
        // posted teardown runs.
        cancelProgressTimer();
        if (this.container != null) {
            Host.runOnUiThread(new VideoStateTask(this, 7));
        }
    }

    public void onHostForeground() {
        // These lifecycle hooks post only while the video view exists, so before setup or after
        // release they do nothing.
        if (this.videoView != null) {
            Host.runOnUiThread(new VideoStateTask(this, 4));
        }
    }

    public void onHostBackground() {
        if (this.videoView != null) {
            Host.runOnUiThread(new VideoStateTask(this, 3));
        }
    }

    public void onHostDestroyed() {
        if (this.videoView != null) {
            Host.runOnUiThread(new VideoStateTask(this, 5));
        }
    }

    private void startProgressTimer() {
        // Any running timer is cancelled first, so repeated starts never leave two timers
        // reporting.
        if (progressTimer != null) {
            cancelProgressTimer();
        }
        progressTimer = new Timer();
        // Reports the playback position every 250 ms while playing
        progressTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread and reads the view through getVideoView on each
                // tick, so once release clears the field the task reports nothing. A duration of
                // zero or less, as when it is not yet known, suppresses the update; 12500 ms of
                // 60000 ms reports 12.5 and 60.0.
                CustomVideoView view = getVideoView(Video.this);
                if (view != null && view.isPlaying()) {
                    float currentTime = view.getCurrentPosition() / 1000f;
                    float duration = view.getDuration() / 1000f;
                    if (duration > 0) {
                        invokeOnTimeUpdate(getNativeId(Video.this), currentTime, duration);
                    }
                }
            }
        };
        // Starts with no initial delay, then runs every 250 ms at a fixed rate.
        progressTimer.scheduleAtFixedRate(progressTask, 0, 250);
    }

    private void cancelProgressTimer() {
        // Cancels the task and the timer and drops both references, with purge clearing cancelled
        // tasks from the queue. A second call finds both null and does nothing, so callers can
        // invoke it at any time.
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }
}
