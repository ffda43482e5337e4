package miuix.springback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import miuix.springback.trigger.DefaultTrigger;

/**
 * Stand-in for the vendor UI kit's (miuix) spring-back layout: a frame around a scrolling child. A drag past
 * the touch slop at the child's top (down) or bottom (up) edge runs the attached trigger's actions.
 */
public class SpringBackLayout extends FrameLayout {
    private DefaultTrigger trigger;
    private float downY;

    public SpringBackLayout(Context context) {
        super(context);
    }

    public SpringBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTrigger(DefaultTrigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && trigger != null && getChildCount() > 0) {
            float dy = event.getY() - downY;
            View child = getChildAt(0);
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && !child.canScrollVertically(-1)) {
                trigger.pulled(false);
            } else if (-dy > slop && !child.canScrollVertically(1)) {
                trigger.pulled(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
