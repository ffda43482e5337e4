package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

/**
 * Stand-in for the ad SDK's rewarded video screen: shows the placeholder ad full-screen for
 * RewardVideoAd.VIDEO_MILLIS, then reports the video complete and the reward; the cross (or back)
 * closes it, with the reward only if the video had ended.
 */
public class RewardVideoAdActivityMiniGame extends Activity {
    public static final String EXTRA_SESSION = "reward_session";

    private RewardVideoAd ad;
    private boolean ended;
    private boolean closed;
    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            ended = true;
            MimoSdk.trackEvent(ad.getUpId(), "VIDEO_FINISH", null);
            if (ad.getListener() != null) {
                ad.getListener().onVideoComplete();
                ad.getListener().onReward();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = RewardVideoAd.takePlaying(getIntent().getStringExtra(EXTRA_SESSION));
        if (ad == null || ad.getListener() == null) {
            finish();
            return;
        }
        View adView = MimoSdk.buildAdView(this, "Ad", () -> {
            MimoSdk.trackEvent(ad.getUpId(), "CLICK", null);
            ad.getListener().onAdClick();
        }, this::close);
        setContentView(adView);
        MimoSdk.trackEvent(ad.getUpId(), "VIEW", null);
        ad.getListener().onAdPresent();
        MimoSdk.runOnMain(endTask, RewardVideoAd.VIDEO_MILLIS);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        MimoSdk.cancel(endTask);
        MimoSdk.trackEvent(ad.getUpId(), ended ? "CLOSE" : "SKIP", null);
        if (ad.getListener() != null) {
            ad.getListener().onAdDismissed();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null && !closed) {
            close();
        }
    }
}
