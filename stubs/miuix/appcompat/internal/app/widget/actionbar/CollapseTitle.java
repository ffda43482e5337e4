package miuix.appcompat.internal.app.widget.actionbar;

import android.widget.TextView;

/**
 * Stand-in for the vendor UI kit's (miuix) collapsed action-bar title; c is its text view.
 */
public class CollapseTitle {
    public final TextView c;

    public CollapseTitle(TextView titleView) {
        this.c = titleView;
    }
}
