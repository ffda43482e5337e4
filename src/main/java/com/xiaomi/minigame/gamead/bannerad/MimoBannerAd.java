/*
 * Shows a banner template ad in adContainer, a FrameLayout that show attaches to the window's
 * banner parent, inflating and adding that parent when the window has none. applyLayout turns the
 * stored bounds into layout params, both when the container is first attached and when the bounds
 * change later. SDK callbacks are handled through runOnMainThread; after a show, the container's
 * size goes to sizeChangeListener. release detaches and drops the container, so the next show
 * builds a new one.
 */
package com.xiaomi.minigame.gamead.bannerad;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.minigame.gamead.R;
import com.xiaomi.minigame.gamead.base.MimoBaseAdInterface;
import com.xiaomi.minigame.gamead.templatead.MimoTemplateAdCall;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * Banner ad: a template ad of the ad SDK in a container of the window's banner layout
 * (ad_banner_parent_layout), at the bottom unless the bounds give a top. The bounds are in px: a
 * width of -1 fills the parent. After the ad shows, its size is reported to the resize listener.
 */
public class MimoBannerAd extends MimoBaseAdInterface<MimoTemplateAdCall> {
    private static final String TAG = "MimoBannerAd";

    /**
     * The container is reused across shows until release sets it to null.
     */
    public FrameLayout adContainer;

    @Override
    public final void createCall() {
        adCall = new MimoTemplateAdCall(requestInfo);
    }

    @Override
    protected final View getAdView() {
        return adContainer;
    }

    @Override
    public final void setBounds(float left, float top, float width, float height) {
        super.setBounds(left, top, width, height);
        // Before the container has layout params nothing is laid out here; show later runs
        // applyLayout on fresh params with whatever bounds are set by then.
        if (adContainer != null && adContainer.getLayoutParams() != null) {
            applyLayout((FrameLayout.LayoutParams) adContainer.getLayoutParams());
            adContainer.requestLayout();
        }
    }

    private void applyLayout(FrameLayout.LayoutParams params) {
        // For example, bounds with left 20, top 0 and width 600.4 give width 600, leftMargin 20,
        // gravity BOTTOM and topMargin 0. A width of 0 or -1 fills the parent.
        params.width = boundsWidth > 0 ? Math.round(boundsWidth) : ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A negative left clamps to a margin of 0.
        params.leftMargin = Math.max(0, Math.round(boundsLeft));
        // Any top above 0 pins the banner to the top at that margin; 0 or less puts it at the
        // bottom.
        if (boundsTop > 0) {
            params.gravity = Gravity.TOP;
            params.topMargin = Math.round(boundsTop);
        } else {
            params.gravity = Gravity.BOTTOM;
            params.topMargin = 0;
        }
    }

    @Override
    public final void show(Activity activity) {
        prepareShow();
        if (isShowBlocked(false, false)) {
            return;
        }
        if (adContainer == null) {
            adContainer = new FrameLayout(activity);
        }
        // The container is attached only when it has no parent, so a second show without release
        // reuses the attached view.
        if (adContainer.getParent() == null) {
            // The window is searched first, so a banner parent already in the window is reused
            // instead of inflating another.
            ViewGroup bannerParent = activity.getWindow().findViewById(R.id.ad_banner_parent_layout);
            if (bannerParent == null) {
                // The parent is inflated without a root and added without params, so the ad parent
                // gives it default layout params.
                bannerParent = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ad_banner_parent_layout, null);
                getAdParent(activity).addView(bannerParent);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            applyLayout(params);
            bannerParent.addView(adContainer, params);
        }
        adCall.adInstance.showAd(adContainer, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdRenderFailed(int code, String msg) {
                LogUtils.e(TAG, "onRenderFail code=" + code + ",msg=" + msg);
                runOnMainThread(() -> {
                    // Unlike the interstitial, a failed render leaves the container attached; only
                    // clearShow and the error reports run.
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
                    // The size is read in a runnable posted to the container rather than at once.
                    // The listener and container are checked again inside because release may have
                    // cleared the container by then.
                    if (adContainer != null) adContainer.post(() -> {
                        OnSizeChangeListener listener = sizeChangeListener;
                        if (listener != null && adContainer != null) {
                            listener.onSizeChanged(adContainer.getWidth(), adContainer.getHeight());
                        }
                    });
                });
            }

            @Override
            public void onAdClick() {
                runOnMainThread(() -> notifyClick());
            }

            @Override
            public void onAdDismissed() {
                runOnMainThread(() -> {
                    // A dismissal marks the ad closed and passes false to notifyClose, but leaves
                    // the container attached until release.
                    setClosed(true);
                    notifyClose(false);
                });
            }
        });
    }

    @Override
    public final void release() {
        super.release();
        // The container is detached and then dropped, so the next show creates, attaches and lays
        // out a fresh one from the current bounds.
        if (adContainer != null && adContainer.getParent() != null) {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }
        adContainer = null;
    }
}
