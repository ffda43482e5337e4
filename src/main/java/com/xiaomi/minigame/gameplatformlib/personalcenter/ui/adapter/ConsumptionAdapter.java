/*
 * Rows are dispatched by registration order: the position of a key in keys is the view type, and
 * the factory and binding at the same index build and fill that row. register adds to all three
 * lists together, so index i means the same kind of row in each. Every key must be registered
 * before the list shows data.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.OrderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The consumption record list: orders, then a footer row. Each kind of row is registered with a
 * key (the model class, or "type_footer" for the footer), the factory of its holder and its
 * binding.
 */
public class ConsumptionAdapter extends RecyclerView.Adapter<ConsumptionAdapter.ViewHolder> {
    public static final String TYPE_FOOTER = "type_footer";

    public String packageName;
    public final List<OrderModel> items = new ArrayList<>();
    /**
     * Whether more orders can be loaded; the footer says so.
     */
    public boolean hasMore;
    /**
     * Parallel to factories and bindings: index i of each list belongs to one registration.
     */
    public final List<Object> keys = new ArrayList<>();
    public final List<ViewFactory> factories = new ArrayList<>();
    public final List<Binding> bindings = new ArrayList<>();

    public interface ViewFactory {
        ViewHolder create(ViewGroup parent);
    }

    public interface Binding {
        void bind(ConsumptionAdapter adapter, ViewHolder holder, OrderModel item, int position);
    }

    /**
     * Registering a key a second time has no effect on dispatch, because indexOf finds the first
     * one.
     */
    public void register(Object key, ViewFactory factory, Binding binding) {
        keys.add(key);
        factories.add(factory);
        bindings.add(binding);
    }

    /**
     * Shows the orders followed by the footer.
     */
    public void setRecords(List<OrderModel> records, boolean hasMore) {
        this.hasMore = hasMore;
        items.clear();
        items.addAll(records);
        // An empty list gets no footer, so the list then shows no rows at all.
        if (!records.isEmpty()) {
            OrderModel footer = new OrderModel();
            footer.setFooter(true);
            items.add(footer);
        }
        notifyDataSetChanged();
    }

    public OrderModel getItem(int position) {
        // Returns null for any out-of-range position instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        OrderModel item = items.get(position);
        // Orders are keyed by their runtime class and the footer by TYPE_FOOTER. For example, with
        // OrderModel.class registered first and TYPE_FOOTER second, three orders give types 0, 0,
        // 0, and the footer at position 3 gets type 1.
        Object key = item.isFooter() ? TYPE_FOOTER : item.getClass();
        int type = keys.indexOf(key);
        if (type < 0) {
            // An unregistered kind of row fails here, before any factory is looked up.
            throw new IllegalStateException("no row registered for " + key);
        }
        return type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return factories.get(viewType).create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The type is computed again, so the binding matches the factory that built the holder.
        bindings.get(getItemViewType(position)).bind(this, holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
