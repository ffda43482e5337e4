/*
 * Shows an interstitial template ad. show builds a fresh full-window layer with a centred box,
 * hands the box to the SDK template ad held by adCall, and answers its callbacks through
 * runOnMainThread. The layer is the view returned by getAdView. removeLayer is the one teardown
 * path, used by a failed render, a dismissal and release.
 */
package com.xiaomi.minigame.gamead.Interstitialad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.minigame.gamead.base.MimoBaseAdInterface;
import com.xiaomi.minigame.gamead.templatead.MimoTemplateAdCall;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * Interstitial ad: a template ad of the ad SDK in a box (300 x 250 dp) in the middle of a dimmed
 * layer over the whole window; closing the ad removes the layer.
 */
public class MimoInterstitialAd extends MimoBaseAdInterface<MimoTemplateAdCall> {
    private static final String TAG = "MimoInterstitialAd";

    /**
     * The current dimmed layer, or null when none is attached; each show replaces it.
     */
    public FrameLayout adLayer;

    @Override
    public final void createCall() {
        // This is the same template call the banner uses; only the views around it differ.
        adCall = new MimoTemplateAdCall(requestInfo);
    }

    @Override
    protected final View getAdView() {
        return adLayer;
    }

    @Override
    public final void show(Activity activity) {
        prepareShow();
        // A blocked show returns after prepareShow, before any view is added.
        if (isShowBlocked(false, false)) {
            return;
        }
        // Dropping the old layer first keeps a repeated show from stacking a second dimmed layer
        // on the first.
        removeLayer();
        adLayer = new FrameLayout(activity);
        // An alpha of 153 out of 255 gives a black that is 60% opaque.
        adLayer.setBackgroundColor(Color.argb(153, 0, 0, 0));
        // The layer is clickable so that taps on the dimmed area are consumed by it instead of
        // reaching the views beneath.
        adLayer.setClickable(true);
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout box = new FrameLayout(activity);
        // The box size is in px; on a screen with density 3.0, 300 x 250 dp rounds to 900 x 750.
        adLayer.addView(box, new FrameLayout.LayoutParams(Math.round(300 * density), Math.round(250 * density), Gravity.CENTER));
        getAdParent(activity).addView(adLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adCall.adInstance.showAd(box, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdRenderFailed(int code, String msg) {
                LogUtils.e(TAG, "onRenderFail code=" + code + ",msg=" + msg);
                runOnMainThread(() -> {
                    // A failed render takes the layer down and runs clearShow before reporting the
                    // error and a failed show to AdFreeManager.
                    removeLayer();
                    clearShow();
                    notifyError(code, msg);
                    AdFreeManager.reportAdShow(context, adId, adType, false);
                });
            }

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
                    removeLayer();
                    // A dismissal removes the layer and marks the ad closed; notifyClose gets true
                    // here, while the banner passes false.
                    setClosed(true);
                    notifyClose(true);
                });
            }
        });
    }

    private void removeLayer() {
        // The view tree is left alone when the layer is null or already detached, but the field is
        // always cleared.
        if (adLayer != null && adLayer.getParent() != null) {
            ((ViewGroup) adLayer.getParent()).removeView(adLayer);
        }
        adLayer = null;
    }

    @Override
    public final void release() {
        // Base release runs first, then the layer is detached.
        super.release();
        removeLayer();
    }
}
