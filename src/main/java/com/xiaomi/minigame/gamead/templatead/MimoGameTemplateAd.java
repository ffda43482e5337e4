/*
 * Places a template ad in a FrameLayout container attached to the activity window and keeps its
 * size and position in step with bounds the caller sets. show() measures the screen once and
 * attaches the container to a shared custom parent layout, inflating and adding that layout if the
 * window lacks it. It sizes the container through computeSize and applyLayout, then hands it to
 * the loaded TemplateAd, whose callbacks update show state and notify listeners. setBounds and the
 * onAdShow callback both go through refreshLayout, which recomputes the size and reports changes
 * to sizeChangeListener. The value -2.14748365E9f marks an unset width, height or left margin,
 * while topMargin defaults to -1.
 */
package com.xiaomi.minigame.gamead.templatead;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.minigame.gamead.R;
import com.xiaomi.minigame.gamead.base.MimoBaseAdCall;
import com.xiaomi.minigame.gamead.base.MimoBaseAdInterface;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeManager;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

public class MimoGameTemplateAd extends MimoBaseAdInterface<MimoTemplateAdCall> {
    public FrameLayout adContainer;
    public float leftMargin;
    public float maxHeight;
    public float maxWidth;
    public int screenHeight;
    public int screenWidth;
    /**
     * A value of -1 or the unset marker makes applyLayout pin the container to the bottom instead
     * of using a top margin.
     */
    public float topMargin = -1.0f;

    public MimoGameTemplateAd() {
        // -2.14748365E9f marks a bound that has not been set
        this.maxWidth = -2.14748365E9f;
        this.maxHeight = -2.14748365E9f;
    }

    @Override
    public final void setBounds(float leftMargin, float topMargin, float maxWidth, float maxHeight) {
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        MimoBaseAdCall call = this.adCall;
        // The layout is redone at once only when the call's state is 2. Otherwise the new fields
        // are read later by show() or by onAdShow's refreshLayout.
        if (call != null && ((MimoTemplateAdCall) call).state == 2) {
            refreshLayout();
        }
    }

    @Override
    public final void show(final Activity activity) {
        prepareShow();
        if (isShowBlocked(false, false)) {
            return;
        }
        // Zero means the screen has not been measured yet, so the display size is read once and
        // kept for later computeSize calls.
        if (this.screenWidth == 0 || this.screenHeight == 0) {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            this.screenWidth = displayMetrics.widthPixels;
            this.screenHeight = displayMetrics.heightPixels;
        }
        if (this.adContainer == null) {
            this.adContainer = new FrameLayout(this.context);
        }
        // A container without a parent is attached now. One that is still attached from an earlier
        // show only has its layout refreshed.
        if (this.adContainer.getParent() == null) {
            Window window = activity.getWindow();
            ViewGroup viewCustom = window.findViewById(R.id.ad_game_custom_parent_layout);
            if (viewCustom == null) {
                viewCustom = (ViewGroup) LayoutInflater.from(window.getContext()).inflate(R.layout.ad_game_custom_parent_layout, (ViewGroup) null);
                // If the window has no game_ad_frame_layout, the custom parent goes straight into
                // the decor view.
                ViewGroup parent = window.findViewById(R.id.game_ad_frame_layout);
                if (parent == null) {
                    parent = (ViewGroup) window.getDecorView();
                }
                parent.addView(viewCustom);
            }
            float[] realSize = computeSize();
            // These match-parent and wrap-content values are only starting values, because
            // applyLayout overwrites width and height immediately.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
            applyLayout(layoutParams, realSize);
            viewCustom.addView(this.adContainer, layoutParams);
        } else {
            refreshLayout();
        }
        ((TemplateAd) ((MimoTemplateAdCall) this.adCall).adInstance).showAd(this.adContainer, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdRenderFailed(final int code, final String msg) {
                LogUtils.e("MimoGameTemplateAd", "onRenderFail code=" + code + ",msg=" + msg);
                // Each callback passes its work to runOnMainThread, so view and state changes run
                // there and not on the SDK's calling thread.
                MimoGameTemplateAd.this.runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        // After a render failure the show is cleared, the error reaches listeners,
                        // and a failed show is reported to AdFreeManager.
                        MimoGameTemplateAd.this.clearShow();
                        MimoGameTemplateAd.this.notifyError(code, msg);
                        AdFreeManager.reportAdShow(MimoGameTemplateAd.this.context, MimoGameTemplateAd.this.adId, MimoGameTemplateAd.this.adType, false);
                    }
                });
            }

            @Override
            public void onAdShow() {
                if (DebugUtils.isDebug()) {
                    LogUtils.d("MimoGameTemplateAd", "onAdShow");
                }
                MimoGameTemplateAd.this.runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        // The layout is refreshed before show and visible state are set to 1, so
                        // the rendered ad matches the current bounds.
                        MimoGameTemplateAd.this.refreshLayout();
                        MimoGameTemplateAd.this.showState = 1;
                        MimoGameTemplateAd.this.visibleState = 1;
                        MimoGameTemplateAd.this.notifyShow();
                        AdFreeManager.reportAdShow(MimoGameTemplateAd.this.context, MimoGameTemplateAd.this.adId, MimoGameTemplateAd.this.adType, true);
                    }
                });
            }

            @Override
            public void onAdClick() {
                MimoGameTemplateAd.this.runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (DebugUtils.isDebug()) {
                            LogUtils.i("BaseAdFeature", "setAdClickListener callback");
                        }
                        MimoGameTemplateAd.this.notifyClick();
                    }
                });
            }

            @Override
            public void onAdDismissed() {
                MimoGameTemplateAd.this.runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Dismissal marks the ad closed before notifying close listeners with
                        // false.
                        MimoGameTemplateAd.this.setClosed(true);
                        MimoGameTemplateAd.this.notifyClose(false);
                    }
                });
            }
        });
    }

    /**
     * Clamps the requested bounds to the screen size with a minimum of 100.
     * Returns {width, height, maxWidth, maxHeight}.
     */
    public final float[] computeSize() {
        // The clamped values are written back into maxWidth and maxHeight. For example, on a
        // 1080x2340 screen a width of 2000 or 0 becomes 1080 and a width of 50 becomes 100. An
        // unset width leaves realW at 1080 and returns the marker as maxWidth.
        float realW = this.screenWidth;
        float realH = this.screenHeight;
        float width = this.maxWidth;
        if (width != -2.14748365E9f) {
            if (width > realW || width == 0.0f) {
                this.maxWidth = realW;
            }
            if (this.maxWidth < 100.0f) {
                this.maxWidth = 100.0f;
            }
            realW = this.maxWidth;
        }
        float height = this.maxHeight;
        if (height != -2.14748365E9f) {
            if (height > realH || height == 0.0f) {
                this.maxHeight = realH;
            }
            if (this.maxHeight < 100.0f) {
                this.maxHeight = 100.0f;
            }
            realH = this.maxHeight;
        }
        return new float[]{realW, realH, this.maxWidth, this.maxHeight};
    }

    public final void refreshLayout() {
        FrameLayout frameLayout = this.adContainer;
        if (frameLayout == null || frameLayout.getLayoutParams() == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.adContainer.getLayoutParams();
        float[] realSize = computeSize();
        int realW = (int) realSize[0];
        int realH = (int) realSize[1];
        // A size change is reported only once the container holds a child and the computed pixel
        // size differs from the current params.
        if (this.adContainer.getChildCount() > 0 && ((params.width != realW || params.height != realH) && this.sizeChangeListener != null)) {
            this.sizeChangeListener.onSizeChanged(realW, realH);
        }
        applyLayout(params, realSize);
        this.adContainer.requestLayout();
    }

    public final void applyLayout(FrameLayout.LayoutParams params, float[] realSize) {
        // An unset bound gives match-parent width or wrap-content height. Otherwise the clamped
        // pixel size from computeSize is used.
        params.width = realSize[2] == -2.14748365E9f ? -1 : (int) realSize[0];
        params.height = realSize[3] == -2.14748365E9f ? -2 : (int) realSize[1];
        float top = this.topMargin;
        // Gravity 80 is Gravity.BOTTOM, used when no explicit top margin is set.
        if (top != -1.0f && top != -2.14748365E9f) {
            params.topMargin = Math.round(top);
            // -1 is the unspecified gravity, so a bottom gravity set earlier no longer applies.
            params.gravity = -1;
        } else {
            params.gravity = 80;
        }
        float left = this.leftMargin;
        // leftMargin starts at 0, not at the marker, so a margin of 0 is applied until bounds say
        // otherwise.
        if (left != -2.14748365E9f) {
            params.leftMargin = Math.round(left);
        }
    }

    @Override
    protected final View getAdView() {
        return adContainer;
    }

    @Override
    public final void createCall() {
        // Each call gets a fresh MimoTemplateAdCall built from the current requestInfo.
        this.adCall = new MimoTemplateAdCall(this.requestInfo);
    }

    @Override
    public final void release() {
        super.release();
        View view = this.adContainer;
        // The container is removed from its parent and dropped, so the next show() builds and
        // attaches a new one.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) this.adContainer.getParent()).removeView(this.adContainer);
        }
        this.adContainer = null;
    }
}
