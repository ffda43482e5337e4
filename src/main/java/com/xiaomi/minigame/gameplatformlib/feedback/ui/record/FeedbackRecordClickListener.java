/*
 * Handles a click by calling loadRecords(1) on the given fragment's view model; the clicked view
 * itself is ignored.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui.record;

import android.view.View;

public final class FeedbackRecordClickListener implements View.OnClickListener {
    public final FeedbackRecordFragment fragment;

    public FeedbackRecordClickListener(FeedbackRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.viewModel.loadRecords(1);
    }
}
