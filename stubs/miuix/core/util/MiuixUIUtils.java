package miuix.core.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the vendor UI kit's (miuix) UI facts: h() tells whether the system navigates by full-screen
 * gestures (Settings.Secure navigation_mode 2), where the navigation bar is drawn translucent.
 */
public class MiuixUIUtils {
    public static boolean h(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2;
    }
}
