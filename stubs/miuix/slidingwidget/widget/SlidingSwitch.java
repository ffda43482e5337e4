package miuix.slidingwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Stand-in for the vendor UI kit's (miuix) sliding switch: AndroidX's switch, whose "perform" listener hears
 * only the changes the user makes (a tap), not setChecked from code.
 */
public class SlidingSwitch extends androidx.appcompat.widget.SwitchCompat {
    private CompoundButton.OnCheckedChangeListener performListener;

    public SlidingSwitch(Context context) {
        super(context);
    }

    public SlidingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPerformCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        performListener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (performListener != null) {
            performListener.onCheckedChanged(this, isChecked());
        }
        return handled;
    }
}
