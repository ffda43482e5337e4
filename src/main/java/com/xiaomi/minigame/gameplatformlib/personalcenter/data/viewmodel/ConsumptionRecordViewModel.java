package com.xiaomi.minigame.gameplatformlib.personalcenter.data.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.xiaomi.minigame.gameplatformlib.common.base.api.OnRequestCallback;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.OrderModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.OrderPageModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.PersonalCenterReqManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders of the consumption record, loaded a page at a time by cursor. Every load ends in a
 * DataEvent: the orders so far and whether more exist, or the error of the request.
 */
public class ConsumptionRecordViewModel extends ViewModel {
    public final MutableLiveData<DataEvent> dataEvent = new MutableLiveData<>();
    public final ArrayList<OrderModel> records = new ArrayList<>();
    public String cursor = "";
    public boolean hasMore = true;
    public boolean loading;

    public static class DataEvent {
        public final boolean success;
        public final List<OrderModel> records;
        public final boolean hasMore;
        public final int code;
        public final String msg;

        public DataEvent(boolean success, List<OrderModel> records, boolean hasMore, int code, String msg) {
            this.success = success;
            this.records = records;
            this.hasMore = hasMore;
            this.code = code;
            this.msg = msg;
        }
    }

    /**
     * Loads the first page (refresh) or the next one. A load while one runs, or past the last page,
     * is dropped; the latter repeats the current state.
     */
    public void loadRecords(String packageName, boolean refresh) {
        if (loading) {
            return;
        }
        if (!refresh && !hasMore) {
            dataEvent.setValue(new DataEvent(true, new ArrayList<>(records), false, 0, null));
            return;
        }
        loading = true;
        PersonalCenterReqManager.requestOrderPage(packageName, refresh ? "" : cursor,
                new OnRequestCallback<OrderPageModel>() {
                    @Override
                    public void onSuccess(OrderPageModel page) {
                        loading = false;
                        if (refresh) {
                            records.clear();
                        }
                        boolean empty = page == null || page.isEmpty();
                        if (!empty) {
                            records.addAll(page.getOrderList());
                        }
                        cursor = page == null || page.getCursor() == null ? "" : page.getCursor();
                        hasMore = !empty && !TextUtils.isEmpty(page.getCursor());
                        dataEvent.setValue(new DataEvent(true, new ArrayList<>(records), hasMore, 0, null));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        loading = false;
                        dataEvent.setValue(new DataEvent(false, new ArrayList<>(records), hasMore, code, msg));
                    }
                });
    }
}
