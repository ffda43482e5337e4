/*
 * Moves the floating icon when the view reports an orientation different from the stored one. It
 * resets the drag state, recomputes x and y from the saved side and height ratio, and applies them
 * with updateViewLayout.
 */
package com.xiaomi.minigame.gameplatformlib.floating.manager;

import com.xiaomi.minigame.gameplatformlib.floating.view.FloatingView;

public final class OrientationListener implements FloatingView.OrientationChangeListener {
    public final FloatingViewManager manager;

    public OrientationListener(FloatingViewManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onOrientationChanged(int i) {
        // The stored orientation is updated even when no layout params or view exist yet, so a
        // later repeat of the same value is ignored.
        if (this.manager.orientation != i) {
            this.manager.orientation = i;
            FloatingViewManager manager = this.manager;
            if (manager.layoutParams != null) {
                FloatingView fV = manager.floatingView;
                if (null != fV) {
                    if (null != fV.touchHelper) {
                        fV.touchHelper.reset();
                    }

                    this.manager.layoutParams.x = this.manager.getAbscissa();
                    this.manager.layoutParams.y = this.manager.getOrdinate();
                    this.manager.windowManager.updateViewLayout(this.manager.floatingView, this.manager.layoutParams);
                }
            }
        }

    }
}
