package miuix.appcompat.app;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.core.view.WindowCompat;

/**
 * Stand-in for the vendor UI kit's (miuix) light/dark helper: dark system bar icons on a light theme, light
 * ones on a dark theme.
 */
public class LayoutUiModeHelper {
    public static void a(Activity activity) {
        boolean dark = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(!dark);
    }
}
