package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.view.View;

/**
 * Shows or hides the message red dot of the personal-center page (UI thread): shown only when
 * there is a new message and red dots are enabled (corner-marker setting).
 */
public final class RedDotUpdateTask implements Runnable {
    public final PersonalCenterActivity activity;
    public final boolean hasNewMessage;

    public RedDotUpdateTask(PersonalCenterActivity activity, boolean hasNewMessage) {
        this.activity = activity;
        this.hasNewMessage = hasNewMessage;
    }

    @Override
    public final void run() {
        activity.msgRedDot.setVisibility(hasNewMessage && activity.redDotEnabled ? View.VISIBLE : View.GONE);
    }
}
