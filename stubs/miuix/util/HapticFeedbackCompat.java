package miuix.util;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * Stand-in for the vendor UI kit's (miuix) haptic helper of a view: a(effect) plays a kit effect; the framework
 * knows none of the kit's effect ids, so the view plays the framework's key-press feedback.
 */
public class HapticFeedbackCompat {
    private final View view;

    public HapticFeedbackCompat(View view) {
        this.view = view;
    }

    public boolean a(int effect) {
        return view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }
}
