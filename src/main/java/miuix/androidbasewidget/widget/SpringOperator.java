/*
 * Precomputes spring constants for a 0.35 s period, which SpringScroller reads: omegaSquared is
 * (2π/0.35)² ≈ 322.3 and dampingFactor is 0.9·4π/0.35 ≈ 32.3.
 */
package miuix.androidbasewidget.widget;

public class SpringOperator {
    public final double omegaSquared;
    public final double dampingFactor;

    public SpringOperator() {
        float period = 0.35F;
        float DAMPING = 0.9F;
        this.omegaSquared = Math.pow(6.283185307179586D / (double)period, 2.0D);
        this.dampingFactor = DAMPING * 4.0F * 3.141592653589793D / (double)period;
    }
}
