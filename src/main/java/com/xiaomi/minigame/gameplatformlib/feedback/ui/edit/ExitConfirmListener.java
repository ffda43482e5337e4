/*
 * Dismisses the confirmation dialog, then leaves the form by popping the back stack. When the back
 * stack is empty, it finishes the activity instead.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui.edit;

import android.content.DialogInterface;

/**
 * The user confirmed leaving the feedback form: it closes without sending.
 */
public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final FeedbackEditFragment fragment;

    public ExitConfirmListener(FeedbackEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With no back stack entries there is nothing to pop, so the activity is finished instead.
        if (fragment.activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            fragment.activity.getSupportFragmentManager().popBackStack();
        } else {
            fragment.activity.finish();
        }
    }
}
