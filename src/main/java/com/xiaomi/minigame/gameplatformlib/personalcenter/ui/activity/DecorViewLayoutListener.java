package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps the assets page's web content above the soft keyboard: when the visible part of the
 * window shrinks by more than a quarter, the container gets the covered height as bottom padding.
 */
public final class DecorViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PersonalAssetsActivity activity;
    public final View decorView;
    public final Rect visibleFrame = new Rect();

    public DecorViewLayoutListener(PersonalAssetsActivity activity, View decorView) {
        this.activity = activity;
        this.decorView = decorView;
    }

    @Override
    public final void onGlobalLayout() {
        if (activity.container == null) {
            return;
        }
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        int windowHeight = decorView.getRootView().getHeight();
        int covered = windowHeight - visibleFrame.bottom;
        int padding = covered > windowHeight / 4 ? covered : 0;
        if (activity.container.getPaddingBottom() != padding) {
            activity.container.setPadding(activity.container.getPaddingLeft(), activity.container.getPaddingTop(),
                    activity.container.getPaddingRight(), padding);
        }
    }
}
