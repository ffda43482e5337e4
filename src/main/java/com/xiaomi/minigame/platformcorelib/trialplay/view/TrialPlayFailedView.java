package com.xiaomi.minigame.platformcorelib.trialplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.platformbaselib.base.BaseActivity;
import com.xiaomi.minigame.platformcorelib.R;

/**
 * Error page of a trial play (layout layout_trial_play_error): the load-error message and a back button
 * that ends the trial. A trial offers no retry.
 */
public class TrialPlayFailedView extends FrameLayout {

    public TrialPlayFailedView(@NonNull Context context) {
        this(context, null);
    }

    public TrialPlayFailedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        View.inflate(context, R.layout.layout_trial_play_error, this);
        findViewById(R.id.tv_trial_play_error_back).setOnClickListener(v -> ((BaseActivity) getContext()).finish());
    }
}
