/*
 * Turns touches on the floating view into either a click or a drag of its window. ACTION_DOWN
 * records the raw touch point and the layout's x and y. ACTION_MOVE becomes a drag once the finger
 * has moved more than the touch slop, and from then on moves the window by the distance travelled.
 * ACTION_UP either calls clickListener or snaps, and ACTION_CANCEL only snaps a drag. Snapping
 * clamps the window to the screen, updates it and caches the side and the height ratio.
 */
package com.xiaomi.minigame.gameplatformlib.floating.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.floating.view.FloatingView;

/**
 * Drags the floating icon, snaps it to the nearer side edge when released and keeps that side and
 * the height (as a fraction of the screen) in cache "floating_config". A touch that does not move
 * is a click.
 */
public class FloatingTouchHelper implements View.OnTouchListener {
    private static final String TAG = "FloatingTouchHelper";
    /** Side 1: the right edge (the layout's x counts from it); any other value: the left edge. */
    private static final int SIDE_RIGHT = 1;
    private static final int SIDE_LEFT = 0;

    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    public final Context context;
    public final FloatingView floatingView;
    /**
     * Assigned after construction; while it is null, a tap is consumed and does nothing.
     */
    public View.OnClickListener clickListener;
    public final int touchSlop;
    /**
     * The gap, 10dp in pixels, kept between the icon and the edge it snaps to.
     */
    public final int edgeMargin;
    public float downRawX;
    public float downRawY;
    public int startX;
    public int startY;
    public boolean dragging;

    public FloatingTouchHelper(WindowManager windowManager, WindowManager.LayoutParams layoutParams, Context context, FloatingView floatingView) {
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.context = context;
        this.floatingView = floatingView;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.edgeMargin = DisplayUtil.dp2px(context, 10f);
        floatingView.setOnTouchListener(this);
    }

    /**
     * Forgets a drag in progress (the screen turned or the icon is shown anew).
     */
    public void reset() {
        dragging = false;
        // The next move is measured from the current layout position.
        startX = layoutParams.x;
        startY = layoutParams.y;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = layoutParams.x;
                startY = layoutParams.y;
                dragging = false;
                // Returning true on down is what makes the view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once past the slop, a drag stays a drag until up or cancel, even if the finger
                // comes back. For example, with a slop of 24px, a move of (20, 15) is 25px long
                // and starts a drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Gravity is TOP|END, so moving right makes x smaller.
                    layoutParams.x = startX - (int) dx;
                    // y is kept at 0 or more here; it is not limited at the bottom until the snap.
                    layoutParams.y = Math.max(0, startY + (int) dy);
                    updateLayout();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                } else {
                    snapToEdge();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    snapToEdge();
                }
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    private void snapToEdge() {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int width = floatingView.getWidth();
        int centerFromRight = layoutParams.x + width / 2;
        // x counts from the right edge, so a centre at most half the screen width from the right
        // picks the right side. For example, with width 1080 and icon 176, x 300 gives 388 <= 540,
        // so right; x 700 gives 788, so left.
        int side = centerFromRight <= screenWidth / 2 ? SIDE_RIGHT : SIDE_LEFT;
        // The left side is reached by counting almost the whole width from the right: 1080 - 176 -
        // edgeMargin.
        layoutParams.x = side == SIDE_RIGHT ? edgeMargin : screenWidth - width - edgeMargin;
        // Keeps the icon fully on screen vertically, and at 0 when the screen is shorter than the
        // icon.
        layoutParams.y = Math.min(Math.max(0, layoutParams.y), Math.max(0, screenHeight - floatingView.getHeight()));
        updateLayout();
        // The height is stored as a fraction of the screen height; for example, y 480 on a 2400px
        // screen gives 0.2, and a zero screen height gives 0.
        float ratioY = screenHeight > 0 ? (float) layoutParams.y / screenHeight : 0f;
        CacheManager.getCache("floating_config").edit()
                .putInt("floating_window_adsorption_direction", side)
                .putFloat("floating_window_position_y", ratioY)
                .apply();
    }

    private void updateLayout() {
        try {
            windowManager.updateViewLayout(floatingView, layoutParams);
        } catch (IllegalArgumentException e) {
            // The view is not attached (any more); the next show adds it again.
            LogUtils.w(TAG, "updateViewLayout failed: " + e.getMessage());
        }
    }
}
