package miuix.internal.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the vendor UI kit's (miuix) view helpers: d() tells whether the context is in dark mode.
 */
public class ViewUtils {
    public static boolean d(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
