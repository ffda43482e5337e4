package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

/**
 * Stand-in for the vendor UI kit's (miuix) base of its checkable preferences: AndroidX's check box preference.
 */
public class BaseCheckBoxPreference extends CheckBoxPreference {
    public BaseCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
