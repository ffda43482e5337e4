package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import android.app.Activity;
import android.view.View;

import com.xiaomi.minigame.gameplatformlib.feedback.ui.record.FeedbackRecordFragment;

/**
 * Buttons of the feedback screens by kind: 0 back, 1 close the feedback hub, 2 the user's
 * records (FeedbackActivity); 3 the result screen's done / try again (FeedbackResultActivity).
 */
public final class TitleBarClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public TitleBarClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.onBackPressed();
                return;
            case 1:
                activity.finish();
                return;
            case 2:
                ((FeedbackActivity) activity).switchFragment(new FeedbackRecordFragment(), true);
                return;
            default:
                ((FeedbackResultActivity) activity).onActionClick();
        }
    }
}
