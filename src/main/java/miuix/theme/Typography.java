/*
 * Applies a light or a medium sans-serif typeface to a TextView. Each typeface is created on first
 * use and cached in a public static field, so later calls reuse the same instance. If creating or
 * setting it throws, the method logs a warning and sets the platform default typeface instead.
 */
package miuix.theme;

import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

public class Typography {
    public static Typeface lightTypeface;
    public static Typeface mediumTypeface;

    public static void applyLightFont(TextView textView) {
        try {
            // Creation happens only while the cache is null. Any caller that writes null to the
            // public field forces a fresh create on the next call.
            if (lightTypeface == null) {
                lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
            }
            textView.setTypeface(lightTypeface);
        } catch (Exception e) {
            Log.w("Typography", "Failed to set [sans-serif-light normal] typeface!", e);
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    public static void applyMediumFont(TextView textView) {
        try {
            if (mediumTypeface == null) {
                mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            }
            textView.setTypeface(mediumTypeface);
        } catch (Exception e) {
            Log.w("Typography", "Failed to set [sans-serif-medium normal] typeface!", e);
            textView.setTypeface(Typeface.DEFAULT);
        }
    }
}
