/*
 * Base adapter that splits items into visual card groups by a group key that the subclass
 * supplies, so each row can be drawn as the first, middle, last or only member of a group, or as
 * ungrouped. On attach it registers its own data observer, and each change reported to that
 * observer rebuilds the position-type table. Binding later reads that table to shape each item's
 * outline, its first-item margins and its state foreground. The outline radius and margins apply
 * only while a CardItemDecoration is the first decoration and the layout has a single span.
 */
package miuix.recyclerview.card;

import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.support.drawable.CardStateDrawable;

import miuix.recyclerview.card.base.ViewOutlineHelper;

public abstract class CardGroupAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    
    /**
     * The item animator's add duration, captured on attach; it delays a posted outline update, and
     * 100 ms is used instead when it is zero or less.
     */
    public long addDuration;

    /**
     * Corner radius in pixels, read from resources on attach; it is passed as the outline and
     * foreground radius only while the card decoration is active, and 0 is passed otherwise.
     */
    public float cardGroupRadius;

    public final RecyclerView.AdapterDataObserver dataObserver;
    public final boolean foregroundEnabled;
    public final int delayedOutlinePosition;

    /**
     * Maps an adapter position to its group type: 0 ungrouped, 1 single-item group, 2 first, 3
     * middle, 4 last. It is rebuilt by updatePositionTypes and read both by binding and by
     * CardItemDecoration.getGroupMargins; a position never written reads as 0.
     */
    public final SparseIntArray positionTypes;
    /**
     * Set on attach and cleared on detach; isCardDecorationActive dereferences it, so binding
     * relies on the adapter being attached.
     */
    public RecyclerView recyclerView;

    public interface ISameGroupRangeRemove {
    }

    public CardGroupAdapter() {
        this.positionTypes = new SparseIntArray(64);
        this.foregroundEnabled = true;
        this.delayedOutlinePosition = -1;
        this.dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public final void onChanged() {
                super.onChanged();
                // A full change can move any group boundary, so the whole table is recomputed.
                CardGroupAdapter.this.updatePositionTypes();
            }

            @Override
            public final void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                // This is also reached when the insert and remove handlers below notify their
                // widened range, so the table is recomputed a second time then.
                CardGroupAdapter.this.updatePositionTypes();
            }

            @Override
            public final void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                CardGroupAdapter<VH> cardGroupAdapter = CardGroupAdapter.this;
                // Types are recomputed before the rebind below so that the items bound next read
                // their new shapes.
                cardGroupAdapter.updatePositionTypes();
                int rangeStart = 0;
                if (positionStart > 0) {
                    rangeStart = positionStart - 1;
                }
                // Rebinds from the item before the insert through the item after it, because an
                // insert can turn a neighbour from last into middle or from first into middle.
                // Example: inserting 2 items at position 3 gives start 2 and count 5 - 2 + 1 = 4,
                // covering positions 2 to 5; at position 0 the start stays 0.
                cardGroupAdapter.notifyItemRangeChanged(rangeStart, (positionStart + itemCount) - rangeStart + 1);
            }

            @Override
            public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                CardGroupAdapter.this.updatePositionTypes();
            }

            @Override
            public final void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                CardGroupAdapter<VH> cardGroupAdapter = CardGroupAdapter.this;
                cardGroupAdapter.updatePositionTypes();
                int rangeStart = 0;
                if (positionStart > 0) {
                    rangeStart = positionStart - 1;
                }
                // Uses the same widening as inserts, because the neighbours on each side of the
                // removed span may change type, for example a middle item becoming last, so they
                // are rebound.
                cardGroupAdapter.notifyItemRangeChanged(rangeStart, (positionStart + itemCount) - rangeStart + 1);
            }
        };
        // Runs inside this constructor, so a subclass override executes before the subclass's own
        // field initializers and constructor body.
        initGroupInfo();
    }

    /**
     * Items with equal keys at consecutive positions form one group; Integer.MIN_VALUE marks an
     * item as ungrouped.
     */
    public abstract int getGroupKey(int position);

    /**
     * True only when the decoration at index 0 is a CardItemDecoration and the layout manager has
     * a single span; no other decoration index is checked.
     */
    public final boolean isCardDecorationActive() {
        if (this.recyclerView.getItemDecorationCount() > 0) {
            RecyclerView.ItemDecoration itemDecoration = this.recyclerView.getItemDecorationAt(0);
            if (itemDecoration instanceof CardItemDecoration) {
                CardItemDecoration cardItemDecoration = (CardItemDecoration) itemDecoration;
                RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
                cardItemDecoration.getClass();
                return CardItemDecoration.isSingleSpan(layoutManager);
            }
        }
        return false;
    }

    public abstract void initGroupInfo();

    /**
     * A single pass types each item from its key and the previous key, and when a new group starts
     * it demotes the previous item: a lone first (2) becomes single (1), and a middle (3) becomes
     * last (4). Example: keys [5,5,5,7,MIN,9] give types [2,3,4,1,0,1].
     */
    public final void updatePositionTypes() {
        int num = getItemCount();
        // Starting from MIN_VALUE makes a first item with a real key open a group; a first
        // ungrouped item takes the else branch and is then overwritten with 0.
        int groupKey = Integer.MIN_VALUE;
        for (int index = 0; index < num; index++) {
            int key = getGroupKey(index);
            if (key != groupKey) {
                this.positionTypes.put(index, 2);
                int prevKey = index - 1;
                if (prevKey >= 0) {
                    int prevKeyValue = this.positionTypes.get(prevKey);
                    if (prevKeyValue == 2) {
                        this.positionTypes.put(prevKey, 1);
                    } else if (prevKeyValue == 3) {
                        this.positionTypes.put(prevKey, 4);
                    }
                }
            } else {
                this.positionTypes.put(index, 3);
            }
            // Checked after the group logic, so an ungrouped item still closes the previous group
            // but is itself stored as 0; the item after it leaves that 0 neighbour unchanged.
            if (key == Integer.MIN_VALUE) {
                this.positionTypes.put(index, 0);
            }
            groupKey = key;
        }
        // The loop fixes an item only when a later key differs, so the last item is closed here.
        // With no items this reads position -1, gets the default 0 and writes nothing.
        int lastMinus1 = getItemCount() - 1;
        int lastMinus1Value = this.positionTypes.get(lastMinus1);
        if (lastMinus1Value == 2) {
            this.positionTypes.put(lastMinus1, 1);
        } else if (lastMinus1Value == 3) {
            this.positionTypes.put(lastMinus1, 4);
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView2) {
        super.onAttachedToRecyclerView(recyclerView2);
        // Stored first so that isCardDecorationActive works for the binds that follow.
        this.recyclerView = recyclerView2;
        this.cardGroupRadius = recyclerView2.getContext().getResources().getDimensionPixelSize(R.dimen.miuix_recyclerview_card_group_radius);
        registerAdapterDataObserver(this.dataObserver);
        // Builds the table for data already present, since the observer only reports later
        // changes.
        updatePositionTypes();
        RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            this.addDuration = itemAnimator.getAddDuration();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type comes from the table that the observer keeps current; a position not yet
        // computed reads as 0.
        int positionType = this.positionTypes.get(position);
        float outlineRadius = 0.0f;
        if (isCardDecorationActive()) {
            outlineRadius = this.cardGroupRadius;
        }
        // For a matching position the outline is posted after the add-animation duration instead
        // of being set at once; the lambda captures the type and radius computed at this bind.
        boolean delayed = position == this.delayedOutlinePosition;
        long delay = this.addDuration;
        View view = viewHolder.itemView;
        if (delayed) {
            float delayedRadius = outlineRadius;
            view.postDelayed(() -> {
                ViewOutlineHelper.a(view, positionType, delayedRadius);
            }, delay <= 0 ? 100 : delay);
        } else {
            ViewOutlineHelper.a(view, positionType, outlineRadius);
        }
        // Only the first item gets margins from the decoration; every other item has its top and
        // bottom margins reset to 0, so a recycled view does not keep them.
        if (isCardDecorationActive()) {
            if (position == 0) {
                if (this.recyclerView.getItemDecorationCount() > 0) {
                    RecyclerView.ItemDecoration itemDecoration = this.recyclerView.getItemDecorationAt(0);
                    if (itemDecoration instanceof CardItemDecoration) {
                        ((CardItemDecoration) itemDecoration).getClass();
                        Rect groupMargins = CardItemDecoration.getGroupMargins(this, position);
                        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                            marginLayoutParams.topMargin = groupMargins.top;
                            marginLayoutParams.bottomMargin = groupMargins.bottom;
                            viewHolder.itemView.setLayoutParams(marginLayoutParams);
                        } else {
                            // Params that are not margin params are converted and keep their width
                            // and height; with no params at all, wrap_content is used in both
                            // directions.
                            if (layoutParams != null) {
                                layoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
                            } else {
                                layoutParams = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                            }
                            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams;
                            marginLayoutParams2.topMargin = groupMargins.top;
                            marginLayoutParams2.bottomMargin = groupMargins.bottom;
                            viewHolder.itemView.setLayoutParams(marginLayoutParams2);
                        }
                    }
                }
            } else {
                ViewGroup.LayoutParams layoutParams2 = viewHolder.itemView.getLayoutParams();
                if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams) layoutParams2;
                    marginLayoutParams3.topMargin = 0;
                    marginLayoutParams3.bottomMargin = 0;
                    viewHolder.itemView.setLayoutParams(marginLayoutParams3);
                }
            }
        }
        // A view with no foreground receives the theme's item foreground. A view that already has
        // one is reconfigured only when its stored type no longer matches, as when a recycled view
        // is bound at another position.
        if (this.foregroundEnabled) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (viewHolder.itemView.getForeground() == null) {
                TypedArray obtainStyledAttributes = viewHolder.itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.cardGroupItemForegroundEffect});
                Drawable drawable = obtainStyledAttributes.getDrawable(0);
                // The shape is set only on API 31 and below. mutate() keeps the change off other
                // drawables that share the same state, and type 0 is passed as 3.
                if (sdkInt <= 31 && (drawable instanceof CardStateDrawable)) {
                    int positionType2 = this.positionTypes.get(position);
                    CardStateDrawable cardStateDrawable = (CardStateDrawable) drawable.mutate();
                    int radius = 0;
                    if (isCardDecorationActive()) {
                        radius = (int) this.cardGroupRadius;
                    }
                    cardStateDrawable.d(radius, positionType2 != 0 ? positionType2 : 3);
                }
                viewHolder.itemView.setForeground(drawable);
                // The TypedArray is recycled once the drawable is set, and the return skips the
                // update branch below because this drawable was just configured.
                obtainStyledAttributes.recycle();
                return;
            }
            Drawable foreground = viewHolder.itemView.getForeground();
            int positionType3 = this.positionTypes.get(position);
            if (sdkInt <= 31 && (foreground instanceof CardStateDrawable)) {
                // Compares the position type with the drawable's field d, so a rebind with the
                // same shape does no extra work.
                if (positionType3 != ((CardStateDrawable) foreground.mutate()).d) {
                    CardStateDrawable cardStateDrawable2 = (CardStateDrawable) foreground.mutate();
                    int radius = 0;
                    if (isCardDecorationActive()) {
                        radius = (int) this.cardGroupRadius;
                    }
                    cardStateDrawable2.d(radius, positionType3 != 0 ? positionType3 : 3);
                    viewHolder.itemView.setForeground(foreground);
                }
            }
        }
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView2) {
        super.onDetachedFromRecyclerView(recyclerView2);
        // Mirrors the registration in onAttachedToRecyclerView, so a detached adapter stops
        // recomputing types.
        unregisterAdapterDataObserver(this.dataObserver);
        this.recyclerView = null;
    }
}
