/*
 * Receives the result of a category-config request. On success it posts the groups into the view
 * model's feedbackList. On failure it only shows a short toast on the UI thread.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.feedback.data.api.FeedbackNetworkManager;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.response.FeedbackConfigResponse;

import java.util.ArrayList;

/**
 * Puts the loaded feedback categories into the view model; a failure is told by a toast.
 */
public final class FeedbackViewModelCallback implements FeedbackNetworkManager.OnFeedbackConfigListener<FeedbackConfigResponse> {
    public final FeedbackViewModel viewModel;
    public final FragmentActivity activity;

    public FeedbackViewModelCallback(FeedbackViewModel viewModel, FragmentActivity activity) {
        this.viewModel = viewModel;
        this.activity = activity;
    }

    @Override
    public void onSuccess(FeedbackConfigResponse data) {
        // A null response or null group list posts an empty list, so observers get a list to
        // iterate instead of null.
        viewModel.feedbackList.postValue(data == null || data.getFeedbackGroup() == null
                ? new ArrayList<>() : data.getFeedbackGroup());
    }

    @Override
    public void onFailure(String message) {
        // The toast runs on the UI thread and is skipped if the activity is finishing or destroyed
        // by then, so a closed screen shows nothing.
        Executors.ui().execute(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Toast.makeText(activity, R.string.user_feedback_center_network_weak, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
