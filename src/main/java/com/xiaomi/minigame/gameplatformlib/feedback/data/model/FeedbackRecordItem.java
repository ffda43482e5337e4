/*
 * Wraps one item from the feedback list response so a record row can keep the whole item and read
 * its id straight from it.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.data.model;

import com.xiaomi.minigame.gameplatformlib.feedback.data.model.response.FeedbackListResponse;

/**
 * One row of the user's feedback records.
 */
public class FeedbackRecordItem {
    public final FeedbackListResponse.FeedbackItem item;

    public FeedbackRecordItem(FeedbackListResponse.FeedbackItem item) {
        this.item = item;
    }

    public int getId() {
        return item.getFeedbackID();
    }
}
