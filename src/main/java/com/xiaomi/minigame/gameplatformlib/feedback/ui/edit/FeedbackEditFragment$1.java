package com.xiaomi.minigame.gameplatformlib.feedback.ui.edit;

import androidx.activity.OnBackPressedCallback;

/**
 * Back-press handler that routes the gesture to the exit confirmation dialog.
 */
class FeedbackEditFragment$1 extends OnBackPressedCallback {
    public final FeedbackEditFragment fragment;

    public FeedbackEditFragment$1(FeedbackEditFragment feedbackEditFragment) {
        // true enables the callback from the moment it is created.
        super(true);
        this.fragment = feedbackEditFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        this.fragment.showExitDialog();
    }
}
