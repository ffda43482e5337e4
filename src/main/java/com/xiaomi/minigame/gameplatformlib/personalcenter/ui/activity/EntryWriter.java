/*
 * One object serves as listener for two pages, and the held activity decides which callback has
 * any effect. On any other page both calls return without doing anything. The exposure callback
 * needs the consumption record's adapter and package name, and the title callback needs the assets
 * page's title bar.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.text.TextUtils;

import com.xiaomi.minigame.gamefeaturelib.datareport.ContentBuilder;
import com.xiaomi.minigame.gameplatformlib.common.RecyclerViewExposureTracker;
import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;
import com.xiaomi.minigame.gameplatformlib.common.web.view.HapWebViewWrapper;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.OrderModel;

/**
 * Writes page events into their place: an order row of the consumption record that came into view
 * is reported, and the title of the assets web page goes into the title bar.
 */
public final class EntryWriter implements RecyclerViewExposureTracker.OnItemExposedListener,
        HapWebViewWrapper.OnTitleChangedListener {
    public final Object activity;

    public EntryWriter(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemExposed(int position) {
        if (!(activity instanceof ConsumptionRecordActivity)) {
            return;
        }
        ConsumptionRecordActivity recordActivity = (ConsumptionRecordActivity) activity;
        // getItem yields null for a position outside the list, and the instanceof check below then
        // rejects it.
        Object item = recordActivity.adapter.getItem(position);
        if (!(item instanceof OrderModel) || ((OrderModel) item).isFooter()
                || TextUtils.isEmpty(recordActivity.packageName)) {
            return;
        }
        ContentBuilder builder = new ContentBuilder();
        builder.put("button_word", ((OrderModel) item).getOrderId());
        // Positions are reported counting from one, so the row at adapter position 0 goes out as
        // 1.
        builder.putPosition(position + 1);
        MainProcessPlatformReportManager.getInstance().reportExpose(recordActivity.packageName,
                AccountConstant.Page.PAGE_CONSUMPTION_RECORD, "order", "game_on_background", "normal",
                builder.json.toString());
    }

    @Override
    public final void onTitleChanged(String title) {
        // A null or empty title leaves the title bar showing the title it already had.
        if (activity instanceof PersonalAssetsActivity && !TextUtils.isEmpty(title)) {
            ((PersonalAssetsActivity) activity).titleBar.setTitle(title);
        }
    }
}
