/*
 * Builds a square badge view with a centred, centre-cropped icon that starts as the default game
 * icon. setIcon loads a round bitmap on the IO executor and passes the drawable, with this view,
 * to the UI executor. show fades the view in. Configuration changes are passed on as an
 * orientation to at most one listener.
 */
package com.xiaomi.minigame.gameplatformlib.floating.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.IconUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.floating.helper.FloatingTouchHelper;

import androidx.constraintlayout.motion.widget.DispatchRunnable;

/**
 * The floating icon of a game sent to the background: the game's round icon on a 64dp badge.
 * It tells its listener when the screen turns.
 */
public class FloatingView extends FrameLayout {
    private static final int SIZE_DP = 64;
    private static final int ICON_SIZE_DP = 48;

    public final ImageView iconView;
    public FloatingTouchHelper touchHelper;
    public OrientationChangeListener orientationChangeListener;

    public interface OrientationChangeListener {
        void onOrientationChanged(int orientation);
    }

    public FloatingView(Context context) {
        super(context);
        // 64dp in pixels is used both as the layout size and as the minimum size, so the view
        // stays square.
        int size = DisplayUtil.dp2px(context, SIZE_DP);
        setLayoutParams(new LayoutParams(size, size));
        setMinimumWidth(size);
        setMinimumHeight(size);
        setBackgroundResource(R.drawable.floating_view_bg);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int iconSize = DisplayUtil.dp2px(context, ICON_SIZE_DP);
        // The 48dp icon in the 64dp badge leaves an 8dp ring of the background on each side.
        addView(iconView, new LayoutParams(iconSize, iconSize, Gravity.CENTER));
        iconView.setImageResource(R.drawable.tiny_game_icon);
    }

    public void setOnOrientationChangeListener(OrientationChangeListener listener) {
        this.orientationChangeListener = listener;
    }

    /**
     * Shows the icon file at uri (the default icon when it is null); the file is read off the UI
     * thread.
     */
    public void setIcon(Uri uri) {
        if (uri == null) {
            iconView.setImageResource(R.drawable.tiny_game_icon);
            return;
        }
        Context context = getContext();
        Executors.io().execute(() -> {
            Bitmap bitmap = IconUtils.getRoundIconBitmap(context, uri);
            // When the file can't be read, the current icon, whether the default or an earlier
            // one, stays.
            if (bitmap != null) {
                // The drawable is built on the IO thread and only then handed to the UI executor.
                Executors.ui().execute(new DispatchRunnable(24, this, new BitmapDrawable(context.getResources(), bitmap)));
            }
        });
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Alpha is reset to 0 first, so each call fades in from transparent over 200ms, even if
        // the view was already visible.
        setAlpha(0f);
        animate().alpha(1f).setDuration(200).start();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With no listener, the change is handled only by the superclass.
        if (orientationChangeListener != null) {
            orientationChangeListener.onOrientationChanged(newConfig.orientation);
        }
    }
}
