/*
 * Defers a cancel or show on a CustomToast so either can be posted as a Runnable; mode 0 cancels
 * and any other mode shows.
 */
package com.xiaomi.minigame.gamebaselib.utils;

public final class ToastRunnable implements Runnable {
    public final int mode;
    public final CustomToast toast;

    public ToastRunnable(CustomToast toast, int mode) {
        this.mode = mode;
        this.toast = toast;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.toast.cancel();
                return;
            default:
                this.toast.show();
                return;
        }
    }
}
