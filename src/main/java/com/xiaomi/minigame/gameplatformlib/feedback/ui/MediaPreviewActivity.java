/*
 * Builds its view in code. createContentView makes a black FrameLayout, and init fills it with
 * either a VideoView with a MediaController or a click-to-close ImageView. init uses root, so
 * createContentView must have run first. onRecycle stops a playing video and drops the reference.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

/**
 * Full-screen preview of a picked feedback attachment (extra_url): a picture, or a video that
 * plays with controls (extra_is_video). A tap on a picture closes it.
 */
public class MediaPreviewActivity extends BaseActivity {
    public FrameLayout root;
    public VideoView videoView;

    @Override
    public View createContentView() {
        root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        return root;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("extra_url");
        // Without a URL there is nothing to show, so the screen closes at once.
        if (url == null) {
            finish();
            return;
        }
        Uri uri = Uri.parse(url);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (getIntent().getBooleanExtra("extra_is_video", false)) {
            videoView = new VideoView(this);
            MediaController controller = new MediaController(this);
            // The controller anchors to the video view so its play and seek controls appear over
            // the video.
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            videoView.setVideoURI(uri);
            root.addView(videoView, params);
            // Playback starts right away; VideoView holds the start until the media is prepared.
            videoView.start();
        } else {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> finish());
            root.addView(imageView, params);
            GlideUtils.loadImage(uri, imageView);
        }
    }

    @Override
    public void onRecycle() {
        if (videoView != null) {
            videoView.stopPlayback();
            // Clearing the field makes a second onRecycle call do nothing.
            videoView = null;
        }
    }
}
