/*
 * Wraps another drawable's constant state in a gradient drawable that reports press changes. The
 * resource constructor inflates a fresh copy of the wrapped drawable and takes its size, and for
 * gradient sources also its corner radius, shape and color. getConstantState hands out the custom
 * state, so every clone is rebuilt through createDrawable, which subclasses override to return
 * their own type. onStateChange turns each state change into a call to onPressed or onReleased.
 */
package miuix.androidbasewidget.internal.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.N)
public class SeekBarGradientDrawable extends GradientDrawable {
    public final SeekBarGradientState gradientState;
    /**
     * -1, the Drawable convention for no intrinsic size, until the resource constructor copies the
     * wrapped drawable's size; the default constructor leaves it at -1.
     */
    public int intrinsicWidth = -1;
    public int intrinsicHeight = -1;

    public void onPressed() {
    }

    public void onReleased() {
    }

    public SeekBarGradientState createState() {
        return new SeekBarGradientState();
    }

    /**
     * createState can be overridden, so a subclass's state is installed here before that
     * subclass's own fields are set; it wraps this GradientDrawable's own constant state.
     */
    public SeekBarGradientDrawable() {
        this.gradientState = this.createState();
        this.gradientState.constantState = super.getConstantState();
    }

    /**
     * Picks the newDrawable overload that matches which of resources and theme are given, then
     * writes the copy's constant state back into the caller's gState, so that shared object now
     * points at the newest copy.
     */
    public SeekBarGradientDrawable(Resources res, Resources.Theme theme, SeekBarGradientState gState) {
        Drawable d;
        if (res == null) {
            d = gState.constantState.newDrawable();
        } else if (theme == null) {
            d = gState.constantState.newDrawable(res);
        } else {
            d = gState.constantState.newDrawable(res, theme);
        }

        gState.constantState = d.getConstantState();
        this.gradientState = this.createState();
        this.gradientState.constantState = gState.constantState;
        this.intrinsicWidth = d.getIntrinsicWidth();
        this.intrinsicHeight = d.getIntrinsicHeight();
        if (d instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable)d;
            this.setCornerRadius(gradientDrawable.getCornerRadius());
            this.setShape(gradientDrawable.getShape());
            this.setColor(gradientDrawable.getColor());
        }

    }

    public final int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }

    public final int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    public final ConstantState getConstantState() {
        return this.gradientState;
    }

    public static class SeekBarGradientState extends ConstantState {
        public ConstantState constantState;

        /**
         * Each overload returns null when no state is wrapped, and otherwise goes through
         * createDrawable so that the subclass decides the type.
         */
        public final Drawable newDrawable() {
            if (this.constantState == null) {
                return null;
            } else {
                return this.createDrawable(null, null, this);
            }
        }

        public final Drawable newDrawable(Resources res) {
            if (this.constantState == null) {
                return null;
            } else {
                return this.createDrawable(res, null, this);
            }
        }

        public final Drawable newDrawable(Resources res, Resources.Theme theme) {
            if (this.constantState == null) {
                return null;
            } else {
                return this.createDrawable(res, theme, this);
            }
        }

        public final boolean canApplyTheme() {
            return this.constantState.canApplyTheme();
        }

        public final int getChangingConfigurations() {
            return this.constantState.getChangingConfigurations();
        }

        public Drawable createDrawable(Resources res, Resources.Theme theme, SeekBarGradientState gState) {
            return new SeekBarGradientDrawable(res, theme, gState);
        }
    }

    public final boolean isStateful() {
        return true;
    }

    /**
     * Runs on every state change, not only on press edges, so onReleased also fires for other
     * changes while the drawable is unpressed, and the hooks must tolerate repeated calls.
     */
    public final boolean onStateChange(int[] state) {
        boolean changed = super.onStateChange(state);
        boolean pressed = false;
        int[] stateSet = state;
        int count = state.length;

        for (int index = 0; index < count; ++index) {
            int s = stateSet[index];
            if (s == android.R.attr.state_pressed) {
                pressed = true;
            }
        }

        if (pressed) {
            this.onPressed();
        }

        if (!pressed) {
            this.onReleased();
        }

        return changed;
    }
}
