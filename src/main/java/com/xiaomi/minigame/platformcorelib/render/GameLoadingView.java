/*
 * Builds a full-screen loading panel in code: a centred vertical column with an indeterminate
 * spinner above a fixed loading message, on the window background colour. applyColors tints the
 * spinner's progress drawable and the message text with one shared colour. It runs at the end of
 * the constructor and again after every configuration change.
 */
package com.xiaomi.minigame.platformcorelib.render;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.xiaomi.minigame.gamebaselib.R;

import miuix.androidbasewidget.widget.ProgressBar;

/**
 * 用于显示正在加载游戏
 */
public class GameLoadingView extends LinearLayout {
    public final ProgressBar progressBar;
    public final TextView messageView;

    public GameLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public GameLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The background is set only here; applyColors does not re-apply it.
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_window_bg));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        progressBar = new ProgressBar(context);
        // Indeterminate mode makes the bar animate continuously without any progress value being
        // set.
        progressBar.setIndeterminate(true);
        int progressSideLength = getResources().getDimensionPixelOffset(R.dimen.view_dimen_40dp);
        LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(progressSideLength, progressSideLength);
        addView(progressBar, progressLp);

        messageView = new TextView(context);
        messageView.setText(com.xiaomi.minigame.platformcorelib.R.string.loading_info);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps TextView from scaling it
        // again.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(com.xiaomi.minigame.gamebaselib.R.dimen.text_font_size_14sp));
        LinearLayout.LayoutParams msgLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        msgLp.topMargin = getResources().getDimensionPixelOffset(R.dimen.view_dimen_12dp);
        addView(messageView, msgLp);
        applyColors();
    }

    public final void applyColors() {

        if (progressBar != null) {
            Drawable progressDrawable = progressBar.getProgressDrawable();
            if (progressDrawable != null) {
                // SRC_IN keeps the drawable's shape and replaces its pixels with the tint colour;
                // no tint is applied when the bar has no progress drawable.
                progressDrawable.setColorFilter(
                        ContextCompat.getColor(getContext(), R.color.color_content_black_100_dn),
                        PorterDuff.Mode.SRC_IN
                );
            }
        }

        if (messageView != null) {
            messageView.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.color_content_black_100_dn)
            );
        }
    }

    /**
     * Colours are re-read from resources after every configuration change, in night mode or not.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        boolean isDarkMode = newConfig.uiMode == Configuration.UI_MODE_NIGHT_YES;
        if (isDarkMode) {
            applyColors();
        } else {
            applyColors();
        }
    }
}
