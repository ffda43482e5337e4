/*
 * Supplies item offsets for card-group lists. For single-span layouts backed by a
 * CardGroupAdapter, it reads the adapter's position-type table through getGroupMargins to size
 * each item's top and bottom gaps, and it sets side insets that swap with layout direction. The
 * adapter shares isSingleSpan to decide whether the card radius and margins apply.
 */
package miuix.recyclerview.card;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import miuix.recyclerview.card.base.BaseDecoration;

public class CardItemDecoration extends BaseDecoration {

    public static class CardArea {
        private CardArea() {
            new RectF();
        }
    }

    /**
     * GridLayoutManager is tested before LinearLayoutManager because it extends it. A grid or
     * staggered grid counts only with one span, any other linear layout always counts, and other
     * managers never do.
     */
    public static boolean isSingleSpan(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            if (((GridLayoutManager) layoutManager).getSpanCount() != 1) {
                return false;
            }
            return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (((StaggeredGridLayoutManager) layoutManager).getSpanCount() != 1) {
                return false;
            }
            return true;
        } else if (layoutManager instanceof LinearLayoutManager) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * First (2) and last (4) each assign 0 to one edge, single (1) and ungrouped (0) assign 0 to
     * both, and middle (3) assigns none; edges left untouched keep the new Rect's 0. A negative
     * position, such as NO_POSITION from getChildAdapterPosition, returns the empty Rect.
     */
    public static Rect getGroupMargins(CardGroupAdapter cardGroupAdapter, int position) {
        Rect rect = new Rect();
        if (position >= 0) {
            int i = cardGroupAdapter.positionTypes.get(position);
            if (i == 2) {
                rect.top = 0;
                return rect;
            } else if (i == 4) {
                rect.bottom = 0;
                return rect;
            } else if (i == 1) {
                rect.top = 0;
                rect.bottom = 0;
                return rect;
            } else if (i != 0) {
                return rect;
            } else {
                rect.top = 0;
                rect.bottom = 0;
                return rect;
            }
        } else {
            return rect;
        }
    }

    @Override
    public final void a(Canvas canvas, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (adapter instanceof CardGroupAdapter) {
            throw new NullPointerException();
        }
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // For multi-span layouts or adapters that are not card adapters, the Rect is left
        // untouched.
        if (isSingleSpan(recyclerView.getLayoutManager())) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof CardGroupAdapter) {
                CardGroupAdapter cardGroupAdapter = (CardGroupAdapter) adapter;
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                Rect groupMargins = getGroupMargins(cardGroupAdapter, childAdapterPosition);
                // The first item's vertical spacing comes from the margins set in
                // CardGroupAdapter.onBindViewHolder, so its offsets are zeroed here.
                if (childAdapterPosition == 0) {
                    groupMargins.top = 0;
                    groupMargins.bottom = 0;
                }
                // Direction 1 is right-to-left in ViewCompat, so the two side values swap sides to
                // mirror the layout.
                if (ViewCompat.getLayoutDirection(recyclerView) == 1) {
                    rect.left = this.d;
                    rect.right = this.e;
                } else {
                    rect.right = this.d;
                    rect.left = this.e;
                }
                rect.top = groupMargins.top;
                rect.bottom = groupMargins.bottom;
            }
        }
    }
}
