package com.u3d.webglhost.touch;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Touches of one motion event as the engine takes them: every pointer (touches), the pointers
 * this event is about (changedTouches: the one going down or up, every one on a cancel; the host
 * fills them for a move) and the event time.
 */
public class TouchEventData {
    public final List<TouchPoint> touches = new ArrayList<>();
    public final List<TouchPoint> changedTouches = new ArrayList<>();
    public long timeStamp;

    public TouchEventData(MotionEvent event) {
        reset(event);
    }

    public void reset(MotionEvent event) {
        touches.clear();
        changedTouches.clear();
        timeStamp = event.getEventTime();
        for (int i = 0; i < event.getPointerCount(); i++) {
            touches.add(new TouchPoint(event, i));
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                changedTouches.add(new TouchPoint(event, event.getActionIndex()));
                break;
            case MotionEvent.ACTION_CANCEL:
                changedTouches.addAll(touches);
                break;
            default:
                break;
        }
    }

    /**
     * One pointer: its id and position in pixels.
     */
    public static class TouchPoint {
        public final int identifier;
        public final float x;
        public final float y;
        public final float force;

        public TouchPoint(MotionEvent event, int pointerIndex) {
            identifier = event.getPointerId(pointerIndex);
            x = event.getX(pointerIndex);
            y = event.getY(pointerIndex);
            force = event.getPressure(pointerIndex);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TouchPoint)) return false;
            TouchPoint that = (TouchPoint) o;
            return identifier == that.identifier && Float.compare(x, that.x) == 0 && Float.compare(y, that.y) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hash(identifier, x, y);
        }
    }
}
