/*
 * Runnable that records the wanted visibility on the instance and applies it to the button layout
 * when one exists. Mode 0 hides; every other value shows.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.view.View;

public final class ViewVisibilityTask implements Runnable {
    public final int mode;
    public final ShortcutButtonImplFeature.Instance instance;

    public ViewVisibilityTask(ShortcutButtonImplFeature.Instance instance, int mode) {
        this.mode = mode;
        this.instance = instance;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ShortcutButtonImplFeature.Instance instance = this.instance;
                // The flag is set even when buttonLayout is null, in which case only the flag
                // changes.
                instance.visible = false;
                View instview = instance.buttonLayout;
                if (instview != null) {
                    // GONE rather than INVISIBLE, so the hidden button also takes no layout space.
                    instview.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                ShortcutButtonImplFeature.Instance instance2 = this.instance;
                instance2.visible = true;
                View instview2 = instance2.buttonLayout;
                if (instview2 != null) {
                    instview2.setVisibility(View.VISIBLE);
                    return;
                }
                return;
        }
    }
}
