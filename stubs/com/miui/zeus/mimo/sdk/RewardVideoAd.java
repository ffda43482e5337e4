package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityMiniGame;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's rewarded video: loads for a served unit and plays in
 * RewardVideoAdActivityMiniGame, where the placeholder ad runs VIDEO_MILLIS; the reward comes when
 * it has run to its end, and the cross closes it at any time.
 */
public class RewardVideoAd {
    public static final long VIDEO_MILLIS = 5000;

    public interface RewardVideoLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String msg);

        void onVideoComplete();

        void onReward();
    }

    /**
     * The ads being played, by the session id their activity is started with.
     */
    private static final HashMap<String, RewardVideoAd> PLAYING = new HashMap<>();

    private String upId;
    private boolean loaded;
    private RewardVideoInteractionListener listener;

    public void loadAd(String upId, final RewardVideoLoadListener loadListener) {
        this.upId = upId;
        MimoSdk.load(upId, new MimoSdk.LoadResult() {
            @Override
            public void onLoaded() {
                loaded = true;
                loadListener.onAdLoadSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                loadListener.onAdLoadFailed(code, message);
            }
        });
    }

    public void showAd(Activity activity, RewardVideoInteractionListener interactionListener) {
        if (!loaded || activity == null) {
            interactionListener.onAdFailed("ad not loaded");
            return;
        }
        listener = interactionListener;
        String session = String.valueOf(System.identityHashCode(this)) + System.nanoTime();
        synchronized (PLAYING) {
            PLAYING.put(session, this);
        }
        activity.startActivity(new Intent(activity, RewardVideoAdActivityMiniGame.class)
                .putExtra(RewardVideoAdActivityMiniGame.EXTRA_SESSION, session));
    }

    /**
     * Hands a playing ad to its activity, once.
     */
    public static RewardVideoAd takePlaying(String session) {
        synchronized (PLAYING) {
            return PLAYING.remove(session);
        }
    }

    public String getUpId() {
        return upId;
    }

    public RewardVideoInteractionListener getListener() {
        return listener;
    }

    /**
     * A played ad is spent; the next show needs a new load.
     */
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
