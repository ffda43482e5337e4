package miuix.appcompat.app.floatingactivity.helper;

import android.view.View;

/**
 * Stand-in for the vendor UI kit's (miuix) floating-window helper of tablet activities: g is the dimmed view
 * behind the floating window, f the area around the window.
 */
public class TabletFloatingActivityHelper {
    public View g;
    public View f;
}
