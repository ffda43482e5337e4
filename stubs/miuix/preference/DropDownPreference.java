package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the vendor UI kit's (miuix) drop-down preference: AndroidX's; h is the selected value.
 */
public class DropDownPreference extends androidx.preference.DropDownPreference {
    /** The selected value (the entry value), as the kit's field. */
    public String h;

    public DropDownPreference(Context context) {
        super(context);
    }

    public DropDownPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        h = getValue();
    }
}
