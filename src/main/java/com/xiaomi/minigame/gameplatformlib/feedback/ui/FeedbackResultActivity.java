/*
 * Shows the outcome of a feedback submission from the "extra_success" extra: a success icon and
 * message with a done button, or a failure message with a try-again button. After success, the
 * button and the back key both finish with RESULT_OK. After failure, the button parses the
 * "extra_request" JSON again and resubmits it through FeedbackNetworkManager, with a
 * FeedbackSubmitCallback for the result. The button is disabled while that request is in progress.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.feedback.data.api.FeedbackNetworkManager;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.request.FeedbackCreateRequest;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

public class FeedbackResultActivity extends BaseActivity {

    public static final int defaultCode = 0;
    public ImageView statusIcon;
    public TextView statusText;
    public TextView infoText;
    public Button actionButton;
    /**
     * Drives both the views built by updateViews and the choice onActionClick makes.
     */
    public boolean submitSuccess;

    @Override
    public final View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_feedback_submit, null);
    }

    @Override
    public final void init(Bundle savedInstanceState) {
        // A missing extra is treated as a success.
        submitSuccess = getIntent().getBooleanExtra("extra_success", true);
        TextView titleTextView = findViewById(R.id.tv_title);
        statusIcon = findViewById(R.id.submit_image);
        statusText = findViewById(R.id.text);
        infoText = findViewById(R.id.text_info);
        actionButton = findViewById(R.id.submit_button);
        titleTextView.setText(getString(R.string.user_feedback_center_feedback_and_reporting_title));
        // Must run after the view fields above are bound, because it writes to all four of them.
        updateViews();
        actionButton.setOnClickListener(new TitleBarClickListener(this, 3));
    }

    @Override
    public final void onBackPressed() {
        if (submitSuccess) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        // After a failure, back uses the default path without setting a result, so the caller
        // receives RESULT_CANCELED.
        super.onBackPressed();
    }

    @Override
    public final void onRecycle() {
    }

    /**
     * Done closes the screen; after a failure, try again resends the same feedback.
     */
    public final void onActionClick() {
        if (submitSuccess) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        FeedbackCreateRequest request = GsonUtils.fromJson(getIntent().getStringExtra("extra_request"), FeedbackCreateRequest.class);
        // If the extra is missing or cannot be parsed into a request, there is nothing to retry,
        // so the screen closes.
        if (request == null) {
            finish();
            return;
        }
        // Disabled so that repeated taps cannot send the same request twice while it is in
        // progress.
        actionButton.setEnabled(false);
        FeedbackNetworkManager.getInstance().submitFeedback(request, new FeedbackSubmitCallback(this));
    }

    public final void updateViews() {
        if (submitSuccess) {
            statusIcon.setImageResource(R.drawable.feedback_submit_success_icon);
            statusText.setText(R.string.user_feedback_center_submit_success);
            infoText.setText(R.string.user_feedback_center_submit_notify);
            actionButton.setText(R.string.user_feedback_center_done);
        } else {
            statusIcon.setImageResource(R.drawable.feedback_submit_fail_icon);
            statusText.setText(R.string.user_feedback_center_submit_failure);
            infoText.setText(R.string.user_feedback_center_network_weak);
            actionButton.setText(R.string.user_feedback_center_try_again);
        }
    }
}
