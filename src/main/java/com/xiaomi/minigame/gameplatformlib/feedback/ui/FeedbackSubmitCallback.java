/*
 * Receives the result of a resubmitted feedback request. It posts a UiResultRunnable to the UI
 * executor, with 0 for failure and 1 for success; the error text is not passed on.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gameplatformlib.feedback.data.api.FeedbackNetworkManager;

class FeedbackSubmitCallback implements FeedbackNetworkManager.OnFeedbackConfigListener<Void> {

    /**
     * The result screen that sent the request; it is handed to each UiResultRunnable.
     */
    public final FeedbackResultActivity activity;

    public FeedbackSubmitCallback(FeedbackResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(String error) {
        Runnable submitFail = new UiResultRunnable(this, 0);
        Executors.ui().execute(submitFail);
    }

    @Override
    public final void onSuccess(Void value) {
        Runnable submitSuccess = new UiResultRunnable(this, 1);
        Executors.ui().execute(submitSuccess);
    }
}
