/*
 * Provides a checkable choice item that carries a value from android:value and reports every
 * change attempt and update to an internal listener. A click sets hapticPending before the
 * superclass handles it; callChangeListener clears the flag when the change is rejected, and
 * onClick clears it when the item ends unchecked. A flag still set triggers haptic feedback on the
 * last bound view, and the next checked bind uses it to restart the checkbox animation and then
 * clears it. Bind also mirrors the checked state into checkable title and summary views and, with
 * accessibility on, exposes the item as one CheckBox node.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.PreferenceViewHolder;

import miuix.view.HapticCompat;
import miuix.view.HapticFeedbackConstants;

public class MultiChoicePreference extends BaseCheckBoxPreference implements Checkable {
    /**
     * Receives every change attempt before the regular listener decides, and every notifyChanged
     * after the superclass has run.
     */
    public OnPreferenceChangeInternalListener changeInternalListener;
    /**
     * Value from android:value; null when the attribute is absent.
     */
    public String choiceValue;
    /**
     * Set by onClick for the length of a click. It is cleared when the change is rejected, when
     * the click leaves the item unchecked, or when a checked bind consumes it.
     */
    public boolean hapticPending;
    public View itemView;

    public MultiChoicePreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.multiChoicePreferenceStyle);
    }

    public MultiChoicePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChoicePreference, defStyleAttr, 0);
        choiceValue = ta.getString(R.styleable.ChoicePreference_android_value);
        ta.recycle();
    }

    @Override
    public boolean callChangeListener(@Nullable Object obj) {
        // The internal listener is told even if the regular listener rejects the change, and its
        // return value does not affect the result.
        OnPreferenceChangeInternalListener onPreferenceChangeInternalListener = this.changeInternalListener;
        if (onPreferenceChangeInternalListener != null) {
            onPreferenceChangeInternalListener.onPreferenceChange(this, obj);
        }
        // Only the superclass result decides whether the change is accepted.
        boolean callChangeListener = super.callChangeListener(obj);
        if (!callChangeListener && this.hapticPending) {
            this.hapticPending = false;
        }
        return callChangeListener;
    }

    @Override
    public void notifyChanged() {
        super.notifyChanged();
        OnPreferenceChangeInternalListener onPreferenceChangeInternalListener = this.changeInternalListener;
        if (onPreferenceChangeInternalListener != null) {
            // Runs after super.notifyChanged, so the listener sees the state that triggered the
            // update.
            onPreferenceChangeInternalListener.onPreferenceUpdated(this);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Kept so onClick can perform haptic feedback on the most recently bound row.
        this.itemView = holder.itemView;
        View title = this.itemView.findViewById(android.R.id.title);
        // Title and summary views that implement Checkable mirror the checked state, e.g. for
        // checked-state styling.
        if (title instanceof Checkable) {
            ((Checkable) title).setChecked(isChecked());
        }
        View summary = this.itemView.findViewById(android.R.id.summary);
        if (summary instanceof Checkable) {
            ((Checkable) summary).setChecked(isChecked());
        }
        View checkBox = this.itemView.findViewById(android.R.id.checkbox);
        // Animation handling runs only for a CompoundButton checkbox on a checked item; unchecked
        // binds leave hapticPending untouched.
        if (!(checkBox == null || !(checkBox instanceof CompoundButton) || !isChecked())) {
            CompoundButton cb = (CompoundButton) checkBox;
            boolean wasHaptics = this.hapticPending;
            Drawable drawable = cb.getButtonDrawable();
            if (drawable instanceof StateListDrawable) {
                Drawable current = drawable.getCurrent();
                if (current instanceof AnimatedVectorDrawable) {
                    AnimatedVectorDrawable avd = (AnimatedVectorDrawable) current;
                    // A bind caused by a click restarts the check animation from the start,
                    // stopping and resetting it first if it is already running.
                    if (wasHaptics) {
                        if (avd.isRunning()) {
                            avd.stop();
                            avd.reset();
                        }
                        avd.start();
                    } else if (!avd.isRunning()) {
                        avd.start();
                        avd.stop();
                    }
                }
            }
            // A checked bind consumes the flag, so later rebinds do not replay the animation.
            this.hapticPending = false;
        }
        if (accessibilityEnabled) {
            if (checkBox != null) {
                // Child views are hidden from accessibility so the row is read once as a whole.
                checkBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            if (title != null) {
                title.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            if (summary != null) {
                summary.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            ViewCompat.setAccessibilityDelegate(this.itemView, new AccessibilityDelegateCompat() {

                @Override // androidx.core.view.AccessibilityDelegateCompat
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClickable(true);
                    info.setCheckable(true);
                    info.setChecked(MultiChoicePreference.this.isChecked());
                    info.setClassName(CheckBox.class.getName());
                    StringBuilder sb = new StringBuilder();
                    View view = title;
                    // getVisibility() == 0 is View.VISIBLE; hidden title or summary views are left
                    // out of the description.
                    if (view != null && view.getVisibility() == 0 && (view instanceof TextView)) {
                        sb.append(((TextView) view).getText());
                    }
                    View view2 = summary;
                    if (view2 != null && view2.getVisibility() == 0 && (view2 instanceof TextView)) {
                        if (sb.length() > 0) {
                            // Title and summary are joined with one space, e.g. "Title Summary";
                            // when both are missing, the default content description is kept.
                            sb.append(" ");
                        }
                        sb.append(((TextView) view2).getText());
                    }
                    if (sb.length() > 0) {
                        info.setContentDescription(sb.toString());
                    }
                }
            });
        }
    }

    @Override // androidx.preference.Preference
    public void onClick() {
        // Set before super.onClick so callChangeListener can clear it if the change is rejected
        // during the click.
        this.hapticPending = true;
        super.onClick();
        // Haptics fire only when the change was accepted and a row has been bound.
        if (this.hapticPending) {
            View view = this.itemView;
            if (view != null) {
                HapticCompat.performHapticFeedbackAsync(view, HapticFeedbackConstants.CHECKBOX_FEEDBACK, HapticFeedbackConstants.CHECKBOX_FALLBACK_FEEDBACK);
            }
        }
        // A click that leaves the item unchecked drops the flag, so only a click that checks
        // leaves it for the next bind.
        if (!isChecked()) {
            this.hapticPending = false;
        }
    }

    public void toggle() {
        // Changes the state through setChecked directly, not through onClick, so hapticPending is
        // never set here.
        super.setChecked(!isChecked());
    }
}
