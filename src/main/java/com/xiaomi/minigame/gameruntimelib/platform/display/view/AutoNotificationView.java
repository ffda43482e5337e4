/*
 * Expands and collapses the message text by animating its layout width, not its visibility, and
 * gates the red point on the corner-marker flag. Callers set content, visibility and click
 * handling through thin wrappers over the three child views.
 */
package com.xiaomi.minigame.gameruntimelib.platform.display.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaomi.minigame.gameruntimelib.R;

/**
 * The capsule's notification pill (layout auto_notification_view_layout): an icon, a message text that
 * slides open and shut, and a red point.
 */
public class AutoNotificationView extends LinearLayout {
    private static final long ANIMATION_DURATION = 300L;

    public final ImageView iconView;
    public final TextView contentView;
    public final View redDot;
    public boolean expanded = false;
    private boolean shouldShowRedPoint = true;
    /**
     * Only the last started animator is kept, so cancelAnimation stops just that one.
     */
    private ValueAnimator expandAnimator;

    public AutoNotificationView(Context context) {
        this(context, null);
    }

    public AutoNotificationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflated with this view as root, so the layout's views become children of this
        // LinearLayout before the lookups below.
        LayoutInflater.from(context).inflate(R.layout.auto_notification_view_layout, this);
        iconView = findViewById(R.id.iv_icon);
        contentView = findViewById(R.id.tv_content);
        redDot = findViewById(R.id.iv_notification_point);
    }

    public void cancelAnimation() {
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }
    }

    /**
     * Slides the message text open to its full width, or shut to none.
     */
    public void animateExpand(boolean expand) {
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Starts from the set width when it is a fixed value (0 or more); MATCH_PARENT and
        // WRAP_CONTENT are negative, so the current on-screen width is used instead.
        int from = layoutParams != null && layoutParams.width >= 0 ? layoutParams.width : contentView.getWidth();
        int to = 0;
        if (expand) {
            // Measuring with UNSPECIFIED gives the text's natural width: a message needing 240 px
            // animates from the current width to 240 over 300 ms, while collapsing always ends at
            // 0.
            contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            to = contentView.getMeasuredWidth();
        }
        expandAnimator = ValueAnimator.ofInt(from, to);
        expandAnimator.setDuration(ANIMATION_DURATION);
        expandAnimator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params != null) {
                // Each frame writes a fixed width, so after the first animation the width stays
                // fixed and later runs start from it.
                params.width = (Integer) animation.getAnimatedValue();
                contentView.requestLayout();
            }
        });
        expandAnimator.start();
    }

    public void showContent(boolean show) {
        contentView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setViewVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setupClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setMessageContent(String content) {
        contentView.setText(content);
    }

    /**
     * The corner-marker setting: with it off, the red point never shows.
     */
    public void setShouldShowRedPoint(boolean show) {
        shouldShowRedPoint = show;
        if (!show && redDot != null) {
            redDot.setVisibility(View.GONE);
        }
    }

    public void setPointVisible(boolean visible) {
        if (redDot != null) {
            // The point shows only when the caller asks and shouldShowRedPoint is on:
            // setPointVisible(true) after setShouldShowRedPoint(false) keeps it GONE.
            redDot.setVisibility(visible && shouldShowRedPoint ? View.VISIBLE : View.GONE);
        }
    }
}
