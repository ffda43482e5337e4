/*
 * SplashAdCall loads the SDK splash ad, or reports a cached one without a request. show builds a
 * fresh FrameLayout filling the activity's ad parent, lets the SDK render into it, and maps the
 * SDK callbacks, on the main thread, to the base class's notices. The container is the one piece
 * of view state here: dismiss, render failure, release and a new show each remove it through
 * removeContainer.
 */
package com.xiaomi.minigame.gamead.splashad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ADParams;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.xiaomi.minigame.gamead.base.MimoBaseAdCall;
import com.xiaomi.minigame.gamead.base.MimoBaseAdInterface;
import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * Splash ad a game asks for: the ad SDK's splash ad over the whole window, until it is dismissed.
 */
public class MimoSplashAd extends MimoBaseAdInterface<MimoSplashAd.SplashAdCall> {
    private static final String TAG = "MimoSplashAd";

    public static class SplashAdCall extends MimoBaseAdCall<SplashAd> {
        public SplashAdCall(RequestInfo requestInfo) {
            super(requestInfo);
        }

        @Override
        public final void createAdInstance() {
            adInstance = new SplashAd();
        }

        @Override
        public final void loadAd2() {
            if (hasCachedAd()) {
                fromCache = true;
                notifyLoaded();
                return;
            }
            fromCache = false;
            adInstance.loadAd(new ADParams.Builder().setUpId(getUpId(requestInfo)).build(), new SplashAd.SplashAdLoadListener() {
                @Override
                public void onAdLoaded() {
                    notifyLoaded();
                }

                // Only logged; the load counts as complete at onAdLoaded, not when the request
                // succeeds.
                @Override
                public void onAdRequestSuccess() {
                    LogUtils.i(TAG, "splash ad request success");
                }

                @Override
                public void onAdLoadFailed(int code, String message) {
                    notifyLoadFailed(code, message);
                }
            });
        }

        @Override
        public final void destroyAd() {
            adInstance.destroy();
        }
    }

    /**
     * Null before show and after removeContainer; getAdView hands this out, so it is null once the
     * splash is gone.
     */
    public FrameLayout adContainer;

    @Override
    public final void createCall() {
        adCall = new SplashAdCall(requestInfo);
    }

    @Override
    protected final View getAdView() {
        return adContainer;
    }

    @Override
    public final void show(Activity activity) {
        prepareShow();
        if (isShowBlocked(false, false)) {
            return;
        }
        // Drops a container left from an earlier show so two never stack in the parent.
        removeContainer();
        adContainer = new FrameLayout(activity);
        // MATCH_PARENT in both directions makes the splash cover the whole parent.
        getAdParent(activity).addView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adCall.adInstance.showAd(adContainer, new SplashAd.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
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
                    removeContainer();
                    setClosed(true);
                    // Unlike the rewarded ad, the close flag here is fixed at true.
                    notifyClose(true);
                });
            }

            @Override
            public void onAdRenderFailed(int code, String msg) {
                runOnMainThread(() -> {
                    // The container goes first, so a failed render leaves no empty full-size view
                    // behind.
                    removeContainer();
                    clearShow();
                    notifyError(code, msg);
                    AdFreeManager.reportAdShow(context, adId, adType, false);
                });
            }
        });
    }

    /**
     * Idempotent: with no container, or one already detached, it only sets the field to null.
     */
    private void removeContainer() {
        if (adContainer != null && adContainer.getParent() != null) {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }
        adContainer = null;
    }

    @Override
    public final void release() {
        // The base release runs first, then the container is detached, so release also clears a
        // splash still attached.
        super.release();
        removeContainer();
    }
}
