/*
 * Base fling handler for a RecyclerView that snaps with Folme animation. Construction calls init,
 * which creates a scroll listener tied to this helper and a Folme value state. The listener notes
 * any nonzero scroll and, on the next scroll-state change, asks the subclass to snapToNearest
 * once. Subclasses override init and snapToNearest and drive the shared scrollX and scrollProperty
 * fields.
 */
package miuix.recyclerview.widget;

import android.annotation.SuppressLint;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import miuix.animation.Folme;
import miuix.animation.controller.FolmeState;
import miuix.animation.property.IntValueProperty;

public abstract class SpringSnapHelper extends RecyclerView.OnFlingListener {
    public FolmeState folmeState;

    public IntValueProperty scrollProperty;
    public int scrollX;
    public final int flingLimit;


    @SuppressLint("ClickableViewAccessibility")
    public SpringSnapHelper() {
        flingLimit = Integer.MAX_VALUE;
        new Rect();
        // init runs from the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        init();
    }

    public void init() {
        new SnapScrollListener(this);
        // The value returned by setFlags is kept as the state.
        folmeState = (FolmeState) Folme.useValue(this).setFlags(1L);
    }

    public abstract void snapToNearest();

    @Override
    public final boolean onFling(int velocityX, int velocityY) {
        throw null;
    }

    static class SnapScrollListener extends RecyclerView.OnScrollListener {
        public final SpringSnapHelper owner;
        /**
         * Set by onScrolled and cleared after a snap request, so each stretch of movement triggers
         * at most one snapToNearest.
         */
        public boolean scrolled = false;

        public SnapScrollListener(SpringSnapHelper helper) {
            super();
            owner = helper;
        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerview, int state) {
            // Any state change snaps once movement has been seen. For example, after a drag the
            // first change snaps, and a later change with no scroll in between does nothing.
            if (scrolled) {
                owner.snapToNearest();
                scrolled = false;
            }
        }

        @Override
        public final void onScrolled(RecyclerView recyclerview, int dx, int dy) {
            // RecyclerView can report a zero delta, for example after a layout pass, and that does
            // not count as movement.
            if (dx == 0 && dy == 0) {
                return;
            } else {
                scrolled = true;
                return;
            }
        }
    }
}
