package miuix.appcompat.app.floatingactivity.helper;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the vendor UI kit's (miuix) touch listener on the area around a floating window
 * (TabletFloatingActivityHelper.f): it takes the touches there, so they reach nothing behind the window.
 */
public class a_2 implements View.OnTouchListener {
    private final TabletFloatingActivityHelper helper;

    public a_2(TabletFloatingActivityHelper helper, int kind) {
        this.helper = helper;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return view == helper.f;
    }
}
