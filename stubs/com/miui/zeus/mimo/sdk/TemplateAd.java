package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's template ad: loads for a served unit, shows the placeholder ad in the
 * container it is given (sized by ADParams, else filling a container of fixed height, else 80 dp
 * high) and reports show, click and close (the cross), each also sent to the tracking server.
 */
public class TemplateAd {
    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String msg);
    }

    public interface TemplateAdInteractionListener {
        void onAdRenderFailed(int code, String msg);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();
    }

    private ADParams params;
    private boolean loaded;
    private View adView;

    public void load(String upId, TemplateAdLoadListener listener) {
        loadAd(new ADParams.Builder().setUpId(upId).build(), listener);
    }

    public void loadAd(ADParams adParams, final TemplateAdLoadListener listener) {
        params = adParams;
        MimoSdk.load(adParams.getUpId(), new MimoSdk.LoadResult() {
            @Override
            public void onLoaded() {
                loaded = true;
                listener.onAdLoaded();
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onAdLoadFailed(code, message);
            }
        });
    }

    public void showAd(final ViewGroup container, final TemplateAdInteractionListener listener) {
        if (!loaded || container == null) {
            listener.onAdRenderFailed(MimoSdk.ERROR_NOT_LOADED, "ad not loaded");
            return;
        }
        final String upId = params.getUpId();
        removeView();
        adView = MimoSdk.buildAdView(container.getContext(), "Ad", () -> {
            MimoSdk.trackEvent(upId, "CLICK", null);
            listener.onAdClick();
        }, () -> {
            removeView();
            MimoSdk.trackEvent(upId, "CLOSE", null);
            listener.onAdDismissed();
        });
        int width = params.getWidth() > 0 ? MimoSdk.dp(container.getContext(), params.getWidth()) : ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams containerParams = container.getLayoutParams();
        int height = params.getHeight() > 0 ? MimoSdk.dp(container.getContext(), params.getHeight())
                : containerParams != null && containerParams.height > 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : MimoSdk.dp(container.getContext(), 80);
        container.addView(adView, new ViewGroup.LayoutParams(width, height));
        MimoSdk.trackEvent(upId, "VIEW", null);
        listener.onAdShow();
    }

    private void removeView() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    public void destroy() {
        removeView();
        loaded = false;
    }
}
