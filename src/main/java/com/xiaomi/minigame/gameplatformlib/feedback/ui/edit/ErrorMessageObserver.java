package com.xiaomi.minigame.gameplatformlib.feedback.ui.edit;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * Logs the feedback form's request errors (the screen itself shows the outcome).
 */
public final class ErrorMessageObserver implements Observer<String> {
    @Override
    public void onChanged(String message) {
        if (!TextUtils.isEmpty(message)) {
            LogUtils.e("FeedbackEditFragment", "feedback request error: " + message);
        }
    }
}
