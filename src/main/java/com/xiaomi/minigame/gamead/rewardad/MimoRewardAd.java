/*
 * RewardAdCall loads the SDK's rewarded video, or reports an already cached ad without a new
 * request. MimoRewardAd.show plays it and turns the SDK's playback callbacks into the base class's
 * show, click, close and error notices, each run on the main thread. The rewarded flag is set by
 * the video-complete and reward callbacks and read when the close is reported.
 */
package com.xiaomi.minigame.gamead.rewardad;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.minigame.gamead.base.MimoBaseAdCall;
import com.xiaomi.minigame.gamead.base.MimoBaseAdInterface;
import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeManager;

/**
 * Rewarded video ad of the ad SDK. The close tells whether the video was watched to its end,
 * which is when the reward is due.
 */
public class MimoRewardAd extends MimoBaseAdInterface<MimoRewardAd.RewardAdCall> {

    public static class RewardAdCall extends MimoBaseAdCall<RewardVideoAd> {
        public RewardAdCall(RequestInfo requestInfo) {
            super(requestInfo);
        }

        @Override
        public final void createAdInstance() {
            adInstance = new RewardVideoAd();
        }

        @Override
        public final void loadAd2() {
            // A cached ad is reported at once and marked fromCache, skipping the network load.
            if (hasCachedAd()) {
                fromCache = true;
                notifyLoaded();
                return;
            }
            fromCache = false;
            adInstance.loadAd(getUpId(requestInfo), new RewardVideoAd.RewardVideoLoadListener() {
                @Override
                public void onAdLoadSuccess() {
                    notifyLoaded();
                }

                @Override
                public void onAdLoadFailed(int code, String msg) {
                    notifyLoadFailed(code, msg);
                }
            });
        }

        @Override
        public final void destroyAd() {
            adInstance.destroy();
        }
    }

    /**
     * Written by SDK callbacks directly, not through runOnMainThread, and read in the main-thread
     * close runnable, so volatile keeps the write visible there.
     */
    private volatile boolean rewarded;

    @Override
    public final void createCall() {
        adCall = new RewardAdCall(requestInfo);
    }

    @Override
    public final void show(Activity activity) {
        prepareShow();
        // Returns before the flag is reset or the SDK is called when the base class refuses the
        // show.
        if (isShowBlocked(false, false)) {
            return;
        }
        // Reset for each show so a second show cannot inherit the reward of an earlier one.
        // Playing to the end and then dismissing closes with true; dismissing before completion or
        // reward closes with false.
        rewarded = false;
        showState = 1;
        adCall.adInstance.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onAdPresent() {
                runOnMainThread(() -> {
                    notifyShow();
                    AdFreeManager.reportAdShow(context, adId, adType, true);
                });
            }

            @Override
            public void onAdClick() {
                runOnMainThread(() -> notifyClick());
            }

            @Override
            public void onAdDismissed() {
                runOnMainThread(() -> {
                    setClosed(true);
                    notifyClose(rewarded);
                });
            }

            @Override
            public void onAdFailed(String msg) {
                runOnMainThread(() -> {
                    clearShow();
                    notifyError(ERROR_NOT_LOADED, msg);
                    AdFreeManager.reportAdShow(context, adId, adType, false);
                });
            }

            @Override
            public void onVideoComplete() {
                rewarded = true;
            }

            @Override
            public void onReward() {
                rewarded = true;
            }
        });
    }
}
