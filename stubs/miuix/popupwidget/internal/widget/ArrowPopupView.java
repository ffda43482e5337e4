package miuix.popupwidget.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the vendor UI kit's (miuix) content view of an arrow popup: c() ends its show animation, so it
 * stands at full size and opacity.
 */
public class ArrowPopupView extends FrameLayout {
    public ArrowPopupView(Context context) {
        super(context);
    }

    public ArrowPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void c() {
        animate().cancel();
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
    }
}
