package miuix.appcompat.internal.app.widget.actionbar;

import android.widget.TextView;

/**
 * Stand-in for the vendor UI kit's (miuix) expanded action-bar title; c is its text view.
 */
public class ExpandTitle {
    public final TextView c;

    public ExpandTitle(TextView titleView) {
        this.c = titleView;
    }
}
