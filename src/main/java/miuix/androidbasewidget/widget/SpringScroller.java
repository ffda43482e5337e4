/*
 * Steps a damped spring toward its target by one frame on each computeScrollOffset call, using
 * SpringOperator constants. Mode 2 moves the alt fields and any other mode moves the main ones.
 * Callers must set the operator, targets and previous positions and clear finished before polling.
 * It returns true while moving and on the final snapping call, and false after that.
 */
package miuix.androidbasewidget.widget;

import android.view.animation.AnimationUtils;

public class SpringScroller {
    public double currentPosition;
    public double altPosition;
    public double previousPosition;
    public double altPreviousPosition;
    public double targetPosition;
    public double altTargetPosition;
    public long currentTime;
    public double velocity;
    public long lastUpdateTime;
    public SpringOperator operator;
    public boolean finished = true;
    public int mode;
    public boolean atRest;

    public SpringScroller() {
    }

    public final boolean computeScrollOffset() {
        if (!finished && operator != null) {
            if (atRest) {
                finished = true;
                altPosition = altTargetPosition;
                currentPosition = targetPosition;
                return true;
            } else {
                currentTime = AnimationUtils.currentAnimationTimeMillis();
                float elapsedTime = (float) (currentTime - lastUpdateTime) / 1000.0F;
                // A long gap between calls advances the spring by at most one 16 ms step, and a
                // zero gap still counts as 16 ms so the spring keeps moving.
                elapsedTime = Math.min(elapsedTime, 0.016F);
                if (elapsedTime == 0.0F) {
                    elapsedTime = 0.016F;
                }

                lastUpdateTime = currentTime;
                if (mode == 2) {
                    // Damping scales the old velocity, the spring pull adds toward the target, and
                    // then the position moves by the new velocity. With dt 0.016, velocity 0 and a
                    // gap of 100, velocity becomes about 515.6 and the position advances about
                    // 8.2.
                    double newVelocity = (1.0D - operator.dampingFactor * elapsedTime) * velocity
                            + (float) ((altTargetPosition - altPreviousPosition) * operator.omegaSquared * elapsedTime);
                    altPosition = (double) elapsedTime * newVelocity + altPreviousPosition;
                    velocity = newVelocity;
                    // Within 1 unit counts as settled; the next call snaps both positions to their
                    // targets and sets finished.
                    if (Math.abs(altPosition - altTargetPosition) < (double)1.0F) {
                        atRest = true;
                        return true;
                    } else {
                        altPreviousPosition = altPosition;
                        return true;
                    }
                } else {
                    double newVelocity = (1.0D - operator.dampingFactor * elapsedTime) * velocity
                            + (float) ((targetPosition - previousPosition) * operator.omegaSquared * elapsedTime);
                    currentPosition = (double) elapsedTime * newVelocity + previousPosition;
                    velocity = newVelocity;
                    if (Math.abs(currentPosition - targetPosition) < (double)1.0F) {
                        atRest = true;
                        return true;
                    } else {
                        previousPosition = currentPosition;
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
    }
}
