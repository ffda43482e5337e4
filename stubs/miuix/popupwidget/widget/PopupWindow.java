package miuix.popupwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the vendor UI kit's (miuix) popup window: the framework's PopupWindow. m(anchor) tells whether
 * the popup can be shown at an anchor: it has content and the anchor is attached to a window.
 */
public class PopupWindow extends android.widget.PopupWindow {
    public PopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean m(View anchor) {
        return anchor != null && anchor.isAttachedToWindow() && getContentView() != null;
    }
}
