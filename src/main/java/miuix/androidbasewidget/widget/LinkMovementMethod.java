/*
 * Returns false for down and up touches whose x falls inside the total left padding, so taps there
 * never reach a link; all other touches go to the platform handler.
 */
package miuix.androidbasewidget.widget;

import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementMethod extends android.text.method.LinkMovementMethod {
    public static LinkMovementMethod instance;

    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == 1 || action == 0) {
            int x = (int)event.getX();
            if (x - widget.getTotalPaddingLeft() < 0) {
                return false;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
