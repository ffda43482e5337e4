/*
 * Wraps a target, a float and a mode into a Runnable that, when run, applies the value in one of
 * two ways chosen by mode.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.view.View;

import miuix.appcompat.app.floatingactivity.helper.TabletFloatingActivityHelper;

public final class AlphaUpdateRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final float value;

    public AlphaUpdateRunnable(Object obj, float f, int mode) {
        this.mode = mode;
        this.target = obj;
        this.value = f;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                GameScreenUtils.updatePostedAnchorViewSize((View) this.target, this.value);
                return;
            default:
                ((TabletFloatingActivityHelper) this.target).g.setAlpha(this.value);
                return;
        }
    }
}
