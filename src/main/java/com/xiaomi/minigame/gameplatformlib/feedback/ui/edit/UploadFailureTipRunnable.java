/*
 * Shows a short toast with the feedback center's submit-failure text when run; Toast.makeText
 * needs a thread with a Looper, so the task is run on such a thread.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui.edit;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.minigame.gameplatformlib.R;

/**
 * Tells the user an attachment could not be uploaded.
 */
public final class UploadFailureTipRunnable implements Runnable {
    public final Context context;

    public UploadFailureTipRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, R.string.user_feedback_center_submit_failure, Toast.LENGTH_SHORT).show();
    }
}
