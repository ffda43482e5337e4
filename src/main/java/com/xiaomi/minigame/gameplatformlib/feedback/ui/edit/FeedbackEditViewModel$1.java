package com.xiaomi.minigame.gameplatformlib.feedback.ui.edit;

import com.xiaomi.minigame.gameplatformlib.feedback.data.api.FeedbackNetworkManager;

/**
 * Submission callback. It may run off the main thread, so it only posts values.
 */
class FeedbackEditViewModel$1 implements FeedbackNetworkManager.OnFeedbackConfigListener<Void> {
    public final FeedbackEditViewModel viewModel;

    public FeedbackEditViewModel$1(FeedbackEditViewModel feedbackEditViewModel) {
        this.viewModel = feedbackEditViewModel;
    }

    @Override
    public final void onFailure(String message) {
        // The error message is posted before the failed flag, so the message is set before the
        // failure is reported.
        this.viewModel.errorMessage.postValue(message);
        this.viewModel.submitSuccess.postValue(Boolean.FALSE);
    }

    @Override
    public final void onSuccess(Void result) {
        this.viewModel.submitSuccess.postValue(Boolean.TRUE);
    }
}
