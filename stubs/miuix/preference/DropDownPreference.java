package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the vendor UI kit's (miuix) drop-down preference: AndroidX's.
 */
public class DropDownPreference extends androidx.preference.DropDownPreference {
    public DropDownPreference(Context context) {
        super(context);
    }

    public DropDownPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
