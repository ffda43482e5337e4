/*
 * Supplies the pair that ConsumptionAdapter.register takes for order rows: a factory that builds
 * the row view and its holder through ColorRoleFunction, and a binding that hands each row its
 * OrderModel.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.OrderModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter.ConsumptionAdapter;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view.ConsumptionRecordItem;

import app.listeners.ColorRoleFunction;

/**
 * The order row of the consumption record: a ConsumptionRecordItem (ColorRoleFunction kind 0) in
 * the adapter's holder (kind 1), bound to its order.
 */
public final class ConsumptionItemViewHolder {

    public static final class ViewFactory implements ConsumptionAdapter.ViewFactory {
        @Override
        public ConsumptionAdapter.ViewHolder create(ViewGroup parent) {
            View item = (View) new ColorRoleFunction(0).apply(parent.getContext());
            return (ConsumptionAdapter.ViewHolder) new ColorRoleFunction(1).apply(item);
        }
    }

    /**
     * The binding relies on the holder's itemView being a ConsumptionRecordItem, which the paired
     * factory provides. Pairing this binding with any other factory makes the cast fail with a
     * ClassCastException.
     */
    public static final class Binding implements ConsumptionAdapter.Binding {
        @Override
        public void bind(ConsumptionAdapter adapter, ConsumptionAdapter.ViewHolder holder, OrderModel item, int position) {
            ((ConsumptionRecordItem) holder.itemView).bind(item);
        }
    }
}
