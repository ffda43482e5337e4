/*
 * Holds two LiveData streams for the hub. feedbackList is posted to from outside this class, and
 * records is filled by loadRecords through FeedbackNetworkManager. Each successful load builds a
 * fresh list, starting from the records already loaded when the page is after the first, and posts
 * it. Observers therefore receive the whole accumulated list rather than only the new page.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.xiaomi.minigame.gameplatformlib.feedback.data.api.FeedbackNetworkManager;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.FeedbackGroup;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.FeedbackRecordItem;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.response.FeedbackListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback hub's data: the categories to give feedback on, and the user's feedback records
 * page by page (an empty list marks a failed load).
 */
public class FeedbackViewModel extends ViewModel {
    public final MutableLiveData<List<FeedbackGroup>> feedbackList = new MutableLiveData<>();
    public final MutableLiveData<List<FeedbackRecordItem>> records = new MutableLiveData<>();
    /**
     * The last page asked for. It is set before the request returns, so it reflects the request
     * rather than a completed load.
     */
    public int page;

    /**
     * Loads page `page` (1 = the newest) of the records; page 1 replaces what was loaded.
     */
    public void loadRecords(int page) {
        this.page = page;
        FeedbackNetworkManager.getInstance().requestFeedbackList(page,
                new FeedbackNetworkManager.OnFeedbackConfigListener<FeedbackListResponse>() {
                    @Override
                    public void onSuccess(FeedbackListResponse data) {
                        List<FeedbackRecordItem> items = new ArrayList<>();
                        List<FeedbackRecordItem> old = records.getValue();
                        // For example, page 2 after a page 1 of 20 records yields those 20
                        // followed by the new ones. Page 1 starts from empty and drops older
                        // results.
                        if (page > 1 && old != null) {
                            items.addAll(old);
                        }
                        if (data != null && data.getFeedbackList() != null) {
                            for (FeedbackListResponse.FeedbackItem item : data.getFeedbackList()) {
                                items.add(new FeedbackRecordItem(item));
                            }
                        }
                        // Posted rather than set, so it works from whichever thread the network
                        // callback runs on.
                        records.postValue(items);
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failure posts an empty list even for page 2 or later, which replaces
                        // everything loaded so far.
                        records.postValue(new ArrayList<>());
                    }
                });
    }
}
