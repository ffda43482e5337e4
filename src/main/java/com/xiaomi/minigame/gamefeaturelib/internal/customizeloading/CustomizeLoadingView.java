/*
 * Builds the loading screen by inflating its layout into this frame and keeping its child views.
 * Every child is null-checked, so a layout that lacks one of them still works. Progress reaches
 * the bar and label through setProgress, either from the game or from the animator's frames.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.customizeloading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gamefeaturelib.R;

import java.util.Locale;

/**
 * The game's customized loading screen over the game: its name and icon, a message and a
 * progress bar with the percentage.
 */
public class CustomizeLoadingView extends FrameLayout {
    public static final int STATE_DEFAULT = 0;

    public final ProgressBar progressBar;
    public final TextView progressText;
    public final TextView messageView;
    public final ImageView logoView;
    public final TextView nameView;
    /**
     * The 0..100 run of the bar while the game gives no progress of its own.
     */
    public ValueAnimator progressAnimator;

    public CustomizeLoadingView(Context context) {
        super(context);
        inflate(context, R.layout.customize_loading_layout, this);
        // The fixed id lets Instance.show find and replace an earlier loading view in the frame.
        setId(R.id.game_customize_loading_layout);
        progressBar = findViewById(R.id.pb_customize_loading);
        progressText = findViewById(R.id.tv_customize_progress);
        messageView = findViewById(R.id.loading_text_view);
        logoView = findViewById(R.id.app_logo);
        nameView = findViewById(R.id.app_name);
        if (progressBar != null) {
            progressBar.setMax(100);
        }
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        }
    }

    /**
     * progress in percent, kept within 0..100.
     */
    public void setProgress(int progress) {
        // For example, 150 shows 100 and 100%, and -5 shows 0 and 0%.
        int value = Math.max(0, Math.min(100, progress));
        if (progressBar != null) {
            progressBar.setProgress(value);
        }
        if (progressText != null) {
            // %% prints a literal percent sign, and Locale.US keeps the digits ASCII whatever the
            // device language.
            progressText.setText(String.format(Locale.US, "%d%%", value));
        }
    }

    public void updateInfo(String name, String iconUrl) {
        // An empty name or icon keeps the current one instead of clearing it.
        if (nameView != null && !TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        if (logoView != null && !TextUtils.isEmpty(iconUrl)) {
            GlideUtils.loadImage(iconUrl, logoView);
        }
    }

    /**
     * Runs the bar from 0 to 100 in 4 s (again from 0 if it was running).
     */
    public void startProgressAnimation() {
        // The animator is built once and reused. Each frame's value goes through setProgress, so
        // the text follows the bar.
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, 100);
            progressAnimator.setDuration(4000L);
            progressAnimator.addUpdateListener(animation -> setProgress((Integer) animation.getAnimatedValue()));
        }
        // cancel before start makes a second call restart at 0 rather than continue.
        progressAnimator.cancel();
        progressAnimator.start();
    }
}
