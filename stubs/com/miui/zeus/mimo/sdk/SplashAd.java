package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's splash ad: loads for a served unit, shows the placeholder ad filling
 * the container and dismisses it after DISPLAY_MILLIS, or at once on the cross; a tap is a click.
 */
public class SplashAd {
    public static final long DISPLAY_MILLIS = 3000;

    public interface SplashAdLoadListener {
        void onAdLoaded();

        void onAdRequestSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int code, String msg);
    }

    private String upId;
    private boolean loaded;
    private View adView;
    private Runnable dismissTask;

    public void loadAd(ADParams adParams, final SplashAdLoadListener listener) {
        upId = adParams.getUpId();
        MimoSdk.load(upId, new MimoSdk.LoadResult() {
            @Override
            public void onLoaded() {
                loaded = true;
                listener.onAdRequestSuccess();
                listener.onAdLoaded();
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onAdLoadFailed(code, message);
            }
        });
    }

    public void showAd(ViewGroup container, final SplashAdInteractionListener listener) {
        if (!loaded || container == null) {
            listener.onAdRenderFailed(MimoSdk.ERROR_NOT_LOADED, "ad not loaded");
            return;
        }
        dismissTask = () -> {
            removeView();
            MimoSdk.trackEvent(upId, "CLOSE", null);
            listener.onAdDismissed();
        };
        adView = MimoSdk.buildAdView(container.getContext(), "Ad", () -> {
            MimoSdk.trackEvent(upId, "CLICK", null);
            listener.onAdClick();
        }, () -> {
            MimoSdk.cancel(dismissTask);
            dismissTask.run();
        });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MimoSdk.trackEvent(upId, "VIEW", null);
        listener.onAdShow();
        MimoSdk.runOnMain(dismissTask, DISPLAY_MILLIS);
    }

    private void removeView() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    public void destroy() {
        if (dismissTask != null) {
            MimoSdk.cancel(dismissTask);
        }
        removeView();
        loaded = false;
    }
}
