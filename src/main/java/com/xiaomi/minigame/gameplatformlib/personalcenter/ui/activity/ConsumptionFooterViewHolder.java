/*
 * Supplies the consumption list's footer row. Factory inflates the footer layout into a
 * ConsumptionAdapter.ViewHolder, and Binding sets the row's text from the adapter's hasMore flag.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.OrderModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter.ConsumptionAdapter;

/**
 * The last row of the consumption record: "pull up to load more" while more orders exist, "no
 * more data" after the last page.
 */
public final class ConsumptionFooterViewHolder {

    public static final class Factory implements ConsumptionAdapter.ViewFactory {
        @Override
        public ConsumptionAdapter.ViewHolder create(ViewGroup parent) {
            // Inflated with attachToRoot false, since the list adds the row to its parent itself.
            return new ConsumptionAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_consumption_footer, parent, false));
        }
    }

    public static final class Binding implements ConsumptionAdapter.Binding {
        @Override
        public void bind(ConsumptionAdapter adapter, ConsumptionAdapter.ViewHolder holder, OrderModel item, int position) {
            TextView text = holder.itemView.findViewById(R.id.text);
            text.setText(adapter.hasMore ? R.string.push_load : R.string.consumption_record_tip_no_more_data);
        }
    }
}
