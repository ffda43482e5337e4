/*
 * Draws a seek bar thumb that grows and casts a fading shadow while pressed. Press and release
 * calls from the base drawable start spring animations on the scale and shadowAlpha fields through
 * the two property adapters. Every animation frame fires the update listener, which invalidates
 * the drawable so that draw runs again with the new values. The nested state class builds each
 * copy, runs initAnimations on it and loads the static shadow once; the animations must exist
 * before any press arrives.
 */
package miuix.androidbasewidget.internal.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;

import miuix.androidbasewidget.R;

public class SeekBaThumbShapeDrawable extends SeekBarGradientDrawable {
    /**
     * Shared by every instance, so draw resets its bounds and alpha on each call and no instance
     * keeps its own shadow settings.
     */
    public static Drawable shadowDrawable;
    public FloatPropertyCompat<SeekBaThumbShapeDrawable> scaleProperty = new FloatPropertyCompat<SeekBaThumbShapeDrawable>("Scale") {
        public float getValue(SeekBaThumbShapeDrawable object) {
            return object.scale;
        }

        public void setValue(SeekBaThumbShapeDrawable object, float value) {
            object.scale = value;
        }
    };
    public SpringAnimation shadowShowAnimation;
    public SpringAnimation shadowHideAnimation;
    public float shadowAlpha = 0.0F;
    public FloatPropertyCompat<SeekBaThumbShapeDrawable> shadowAlphaProperty = new FloatPropertyCompat<SeekBaThumbShapeDrawable>("ShadowAlpha") {
        public float getValue(SeekBaThumbShapeDrawable object) {
            return object.shadowAlpha;
        }

        // The show and hide springs can overshoot their targets of 1 and 0, so the value is
        // clamped; without it, 1.02 would give draw an alpha of 260.
        public void setValue(SeekBaThumbShapeDrawable object, float value) {
            if (value > 1.0F) {
                value = 1.0F;
            }

            if (value < 0.0F) {
                value = 0.0F;
            }

            object.shadowAlpha = value;
        }
    };
    public DynamicAnimation.OnAnimationUpdateListener updateListener = new SeekBaThumbShapeDrawable.ThumbUpdateListener();
    public float scale = 1.0F;
    public SpringAnimation scaleUpAnimation;
    public SpringAnimation scaleDownAnimation;

    /**
     * super() has already installed the thumb state through createState, and the property and
     * listener fields are set only after super returns, so initAnimations runs here in the body.
     */
    public SeekBaThumbShapeDrawable() {
        this.initAnimations();

    }

    /**
     * Builds no animations; the caller, such as the nested state class, must call initAnimations
     * before any press or release arrives.
     */
    public SeekBaThumbShapeDrawable(Resources res, Resources.Theme theme, SeekBarGradientState gradientState) {
        super(res, theme, gradientState);
    }

    @Override
    public final SeekBarGradientState createState() {
        return new SeekBaThumbShapeDrawable.SeekBaThumbShapeDrawableState();
    }

    /**
     * The opposite spring is cancelled first so that two springs never drive the same property at
     * once, and the isRunning checks stop a repeated pressed state from restarting a spring
     * mid-flight.
     */
    @Override
    public final void onPressed() {
        if (this.scaleDownAnimation.isRunning()) {
            this.scaleDownAnimation.cancel();
        }

        if (!this.scaleUpAnimation.isRunning()) {
            this.scaleUpAnimation.start();
        }

        if (this.shadowHideAnimation.isRunning()) {
            this.shadowHideAnimation.cancel();
        }

        if (!this.shadowShowAnimation.isRunning()) {
            this.shadowShowAnimation.start();
        }

    }

    @Override
    public final void onReleased() {
        if (this.scaleUpAnimation.isRunning()) {
            this.scaleUpAnimation.cancel();
        }

        if (!this.scaleDownAnimation.isRunning()) {
            this.scaleDownAnimation.start();
        }

        if (this.shadowShowAnimation.isRunning()) {
            this.shadowShowAnimation.cancel();
        }

        if (!this.shadowHideAnimation.isRunning()) {
            this.shadowHideAnimation.start();
        }

    }

    public final void initAnimations() {
        // Scale springs to 3.19 on press and back to 1 on release; the lower 0.7 damping lets the
        // grow overshoot slightly, while the release uses 0.8. A change threshold of 0.002 ends
        // each spring once its steps become that small.
        this.scaleUpAnimation = new SpringAnimation(this, this.scaleProperty, 3.19F);
        this.scaleUpAnimation.getSpring().setStiffness(986.96F);
        this.scaleUpAnimation.getSpring().setDampingRatio(0.7F);
        this.scaleUpAnimation.setMinimumVisibleChange(0.002F);
        this.scaleUpAnimation.addUpdateListener(this.updateListener);
        this.scaleDownAnimation = new SpringAnimation(this, this.scaleProperty, 1.0F);
        this.scaleDownAnimation.getSpring().setStiffness(986.96F);
        this.scaleDownAnimation.getSpring().setDampingRatio(0.8F);
        this.scaleDownAnimation.setMinimumVisibleChange(0.002F);
        this.scaleDownAnimation.addUpdateListener(this.updateListener);
        this.shadowShowAnimation = new SpringAnimation(this, this.shadowAlphaProperty, 1.0F);
        this.shadowShowAnimation.getSpring().setStiffness(986.96F);
        this.shadowShowAnimation.getSpring().setDampingRatio(0.99F);
        // 255/65280 equals 1/256, which is finer than one step of the 0 to 255 alpha that draw
        // derives from shadowAlpha.
        this.shadowShowAnimation.setMinimumVisibleChange(255.0F / (float) 65280);
        this.shadowShowAnimation.addUpdateListener(this.updateListener);
        this.shadowHideAnimation = new SpringAnimation(this, this.shadowAlphaProperty, 0.0F);
        this.shadowHideAnimation.getSpring().setStiffness(986.96F);
        this.shadowHideAnimation.getSpring().setDampingRatio(0.99F);
        this.shadowHideAnimation.setMinimumVisibleChange(255.0F / (float) 65280);
        this.shadowHideAnimation.addUpdateListener(this.updateListener);
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        Rect bounds = this.getBounds();
        int centerX = (bounds.right + bounds.left) / 2;
        int centerY = (bounds.top + bounds.bottom) / 2;
        Rect eleBounds = this.getBounds();
        if (shadowDrawable != null) {
            // The shadow spreads out by half the size difference on each side: a 40 px shadow over
            // a 20 px thumb gives a delta of 20 and 10 px each way, while an odd delta of 21
            // truncates to 10.
            int deltaWidth = shadowDrawable.getIntrinsicWidth() - this.intrinsicWidth;
            int deltaHeight = shadowDrawable.getIntrinsicHeight() - this.intrinsicHeight;
            shadowDrawable.setBounds(eleBounds.left - deltaWidth / 2, eleBounds.top - deltaHeight / 2, eleBounds.right + deltaWidth / 2, eleBounds.bottom + deltaHeight / 2);
            shadowDrawable.setAlpha((int) (this.shadowAlpha * 255.0F));
            shadowDrawable.draw(canvas);
        }

        // The shadow is drawn before the scale is applied, so only the thumb body grows around the
        // center, and save and restore keep the scale off later drawing on this canvas.
        canvas.save();
        canvas.scale(this.scale, this.scale, centerX, centerY);
        super.draw(canvas);
        canvas.restore();
    }

    public static class SeekBaThumbShapeDrawableState extends SeekBarGradientState {
        @Override
        public final Drawable createDrawable(Resources res, Resources.Theme theme, SeekBarGradientState state) {
            SeekBaThumbShapeDrawable drawable = new SeekBaThumbShapeDrawable(res, theme, state);
            drawable.initAnimations();

            // Loaded at most once and only when resources are given; later copies reuse whatever
            // shadow an earlier call loaded.
            if (res != null && SeekBaThumbShapeDrawable.shadowDrawable == null) {
                SeekBaThumbShapeDrawable.shadowDrawable = res.getDrawable(R.drawable.miuix_appcompat_sliding_btn_slider_shadow);
            }

            return drawable;
        }
    }

    private class ThumbUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
        ThumbUpdateListener() {
        }

        @Override
        public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
            SeekBaThumbShapeDrawable.this.invalidateSelf();
        }
    }
}
