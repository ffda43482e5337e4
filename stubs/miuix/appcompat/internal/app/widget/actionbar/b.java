package miuix.appcompat.internal.app.widget.actionbar;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Stand-in for a posted task of the vendor UI kit (miuix) on the expanded title: once laid out, taps on the
 * whole height of the title's parent reach the title.
 */
public class b implements Runnable {
    private final ExpandTitle title;

    public b(ExpandTitle title, int kind) {
        this.title = title;
    }

    @Override
    public void run() {
        widenTouchArea(title.c);
    }

    static void widenTouchArea(View titleView) {
        if (!(titleView.getParent() instanceof View)) {
            return;
        }
        View parent = (View) titleView.getParent();
        Rect area = new Rect();
        titleView.getHitRect(area);
        area.top = 0;
        area.bottom = parent.getHeight();
        parent.setTouchDelegate(new TouchDelegate(area, titleView));
    }
}
