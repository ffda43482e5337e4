package com.xiaomi.gamecenter.sdk.client;

import android.app.Activity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.vcctrol.GuideController;

/**
 * The right button of the connection time-out dialog: opens the game service in the app store, to get or
 * update it.
 */
public class RightButtonListener implements View.OnClickListener {
    private final Activity activity;

    public RightButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GuideController.openServiceInStore(activity);
    }
}
