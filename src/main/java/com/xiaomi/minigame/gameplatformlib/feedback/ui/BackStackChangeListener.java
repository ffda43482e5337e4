package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import androidx.fragment.app.FragmentManager;

/**
 * Refreshes the feedback hub's title-bar buttons when its fragments change.
 */
public final class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {
    public final FeedbackActivity activity;

    public BackStackChangeListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        activity.refreshTitleBarButtons();
    }
}
