/*
 * Turns each frame of the splash progress animator into a bar position and a floored whole-percent
 * label on the splash view.
 */
package com.xiaomi.minigame.platformcorelib.render;

import android.animation.ValueAnimator;

import com.xiaomi.minigame.platformcorelib.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    private final GameSplashView splashView;
    private final int maxValue;

    public ProgressUpdateListener(GameSplashView splashView, int maxValue) {
        this.splashView = splashView;
        this.maxValue = maxValue;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        GameSplashView splashView = this.splashView;
        Object[] objArr = new Object[1];
        // The value runs from 0 to the bar's max minus 1, as set up by setAppInfo.
        int progress = (Integer) animation.getAnimatedValue();
        splashView.loadingProgressBar.setProgress(progress);
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(0);
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setRoundingMode(RoundingMode.FLOOR);

        // Computes progress * 100 / maxValue in long integer math, then reads it back at scale 2
        // so the percent format's times-100 restores it. For example, 99 of 100 gives 99, then
        // 0.99, then "99%" in a locale-dependent form; a maxValue of 0 throws ArithmeticException.
        objArr[0] = numberFormat.format(BigDecimal.valueOf(progress * 100L / maxValue, 2));
        String format = String.format(splashView.getContext().getString(R.string.small_game_loading), objArr);
        splashView.loadingProgressNumber.setText(format);
    }
}
