package com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the guide's backdrop: they never reach the game below, and a tap outside the guide's
 * panel hides the guide. On the bottom panel a downward swipe of a third of its height hides it too.
 */
public final class AdEventListener implements View.OnTouchListener {
    public final BaseGuideView guideView;
    public final int kind;

    public AdEventListener(BaseGuideView guideView, int kind) {
        this.guideView = guideView;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        BottomGuideView bottom = guideView instanceof BottomGuideView ? (BottomGuideView) guideView : null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bottom != null) {
                    bottom.touchStartX = event.getX();
                    bottom.touchStartY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (bottom != null && bottom.panelHeight > 0
                        && event.getY() - bottom.touchStartY > bottom.panelHeight / 3f) {
                    guideView.invokeHideCallback();
                    return true;
                }
                View content = guideView.contentView;
                Rect bounds = new Rect();
                if (content == null || !content.getGlobalVisibleRect(bounds)
                        || !bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                    guideView.invokeHideCallback();
                } else {
                    view.performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
