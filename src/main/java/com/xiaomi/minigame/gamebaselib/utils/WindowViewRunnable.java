/*
 * Defers removal of a view from a WindowManager so it can be posted as a Runnable, with mode
 * choosing which CustomToast removal helper runs.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.view.View;
import android.view.WindowManager;

public final class WindowViewRunnable implements Runnable {
    public final int mode;
    public final View view;
    public final WindowManager windowManager;

    public WindowViewRunnable(View view, WindowManager windowManager, int mode) {
        this.mode = mode;
        this.view = view;
        this.windowManager = windowManager;
    }

    @Override
    public final void run() {
        // Mode 0 calls removeViewLogged and any other mode calls removeWindowViewIfAttached.
        switch (this.mode) {
            case 0:
                CustomToast.removeViewLogged(this.view, this.windowManager);
                return;
            // Any nonzero mode, not just 1, takes this branch.
            default:
                CustomToast.removeWindowViewIfAttached(this.view, this.windowManager);
                return;
        }
    }
}
