/*
 * Applies the outcome of a resend to the result screen. It records success, re-enables the action
 * button and refreshes the views. It does none of this if the screen is finishing or destroyed.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import android.widget.Toast;

import com.xiaomi.minigame.gameplatformlib.R;

/**
 * Shows the result of resending a feedback: 1 sent, 0 failed again.
 */
public final class UiResultRunnable implements Runnable {
    public final FeedbackSubmitCallback callback;
    public final int result;

    public UiResultRunnable(FeedbackSubmitCallback callback, int result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        FeedbackResultActivity activity = callback.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.submitSuccess = result == 1;
        activity.actionButton.setEnabled(true);
        activity.updateViews();
        // Any value other than 1 counts as failure and also shows a toast.
        if (result != 1) {
            Toast.makeText(activity, R.string.user_feedback_center_submit_retry_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
