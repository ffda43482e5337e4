/*
 * Applies one of several per-frame view updates from a single ValueAnimator. The int `a` set at
 * construction picks the branch, and `b` holds the target view group, which each branch casts to
 * its own view class. On every frame, onAnimationUpdate reads the animator's animated value or
 * fraction and writes it into a height, a width, a scrim color, an arrow rotation or a progress
 * value. Branches that read getAnimatedValue cast it to Integer, so they need an animator
 * producing ints, such as ValueAnimator.ofInt; a float animator fails the cast on the first frame.
 */
package com.google.android.material.motion;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.animation.AnimationUtils;
import com.xiaomi.minigame.gamefeaturelib.internal.customizeloading.CustomizeLoadingView;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view.ConsumptionRecordItem;
import com.xiaomi.minigame.gameruntimelib.platform.display.view.AutoNotificationView;
import com.xiaomi.minigame.platformcorelib.render.GameSplashView;
import com.xiaomi.minigame.platformcorelib.trialplay.view.TrialPlaySplashView;

import java.math.RoundingMode;
import java.text.NumberFormat;

public final class ViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects which view update this listener performs
    public final int a;
    /**
     * The view the chosen branch updates; it must be an instance of the class that branch casts
     * to, or the first frame throws ClassCastException.
     */
    public final ViewGroup b;

    /**
     * Any type outside 0 to 5 falls into the default branch, which expects a CustomizeLoadingView
     * as the view group.
     */
    public ViewAnimatorUpdateListener(ViewGroup viewGroup, int type) {
        this.a = type;
        this.b = viewGroup;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewGroup viewGroup = this.b;
        switch (this.a) {
            // Cases 0 and 1 are the material library's own listeners (back-gesture corner radius,
            // drawer scrim fading out) that the shrinker merged in here.
            case 0:
                // Needs ClippableRoundedCornerLayout.updateCornerRadius(float), which the material
                // version of this build (1.9) lacks; nothing in the app builds this case.
                throw new IllegalStateException("corner radius update needs material 1.10 or later");
            case 1:
                // The scrim's alpha goes from the drawer's default 0x99 to 0 over the animation.
                ((DrawerLayout) viewGroup).setScrimColor(ColorUtils.setAlphaComponent(0x99000000,
                        AnimationUtils.lerp(0x99, 0, valueAnimator.getAnimatedFraction())));
                return;
            // The detail view's height follows the animated int while the arrow turns in step:
            // expanding gives arrowRotation × fraction, so 180 at fraction 0.25 is 45; collapsing
            // gives 180 × (1 − 0.25) = 135, reaching 0 at the end.
            case 2:
                ConsumptionRecordItem consumptionRecordItem = (ConsumptionRecordItem) viewGroup;
                Object animatedValue = valueAnimator.getAnimatedValue();
                consumptionRecordItem.detailView.getLayoutParams().height = ((Integer) animatedValue).intValue();
                float animatedFraction = valueAnimator.getAnimatedFraction();
                boolean expanding = consumptionRecordItem.expanding;
                float f = consumptionRecordItem.arrowRotation;
                if (expanding) {
                    f *= animatedFraction;
                } else {
                    f *= 1.0f - animatedFraction;
                }
                consumptionRecordItem.arrowView.setRotation(f);
                // Writing the LayoutParams field alone does not re-measure the view; requestLayout
                // makes the new height take effect.
                consumptionRecordItem.detailView.requestLayout();
                return;
            case 3:
                AutoNotificationView autoNotificationView = (AutoNotificationView) viewGroup;
                Object animatedValue2 = valueAnimator.getAnimatedValue();
                autoNotificationView.contentView.getLayoutParams().width = ((Integer) animatedValue2).intValue();
                // As with the height branch, the width change is only applied once layout is
                // requested.
                autoNotificationView.contentView.requestLayout();
                return;
            case 4:
                View view = ((GameSplashView) viewGroup).progressView;
                Object animatedValue3 = valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // A view with no layout params yet is left untouched for this frame.
                if (layoutParams != null) {
                    layoutParams.width = ((Integer) animatedValue3).intValue();
                    // setLayoutParams also requests a layout, so no separate requestLayout call is
                    // needed here.
                    view.setLayoutParams(layoutParams);
                    return;
                }
                return;
            case 5:
                TrialPlaySplashView trialPlaySplashView = (TrialPlaySplashView) viewGroup;
                trialPlaySplashView.getClass();
                // The animated int goes straight to the progress bar, so the animator's start and
                // end values are on the bar's progress scale.
                int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                trialPlaySplashView.progressBar.setProgress(intValue);
                NumberFormat percentInstance = NumberFormat.getPercentInstance();
                percentInstance.setMaximumFractionDigits(0);
                percentInstance.setMinimumFractionDigits(0);
                percentInstance.setRoundingMode(RoundingMode.FLOOR);
                return;
            default:
                CustomizeLoadingView customizeLoadingView = (CustomizeLoadingView) viewGroup;
                Object animatedValue4 = valueAnimator.getAnimatedValue();
                customizeLoadingView.getClass();
                customizeLoadingView.setProgress(((Integer) animatedValue4).intValue());
                return;
        }
    }
}
