package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the vendor UI kit's (miuix) preference category: AndroidX's.
 */
public class PreferenceCategory extends androidx.preference.PreferenceCategory {
    public PreferenceCategory(Context context) {
        super(context);
    }

    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
