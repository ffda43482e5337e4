package miuix.recyclerview.widget;

import androidx.recyclerview.widget.RecyclerView;

class SpringSnapHelper$1 extends RecyclerView.OnScrollListener {
    public final SpringSnapHelper owner;
    public boolean scrolled = false;

    public SpringSnapHelper$1(SpringSnapHelper helper) {
        super();
        owner = helper;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerview, int state) {
        // Snaps only after real movement was seen. A state change with no scrolling does nothing.
        if (scrolled) {
            owner.snapToNearest();
            scrolled = false;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerview, int dx, int dy) {
        // Zero deltas do not count as movement.
        if (dx == 0 && dy == 0) {
            return;
        } else {
            scrolled = true;
            return;
        }
    }
}
