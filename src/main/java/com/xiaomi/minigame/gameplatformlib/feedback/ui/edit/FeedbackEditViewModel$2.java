package com.xiaomi.minigame.gameplatformlib.feedback.ui.edit;

import android.content.Context;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gameplatformlib.feedback.data.api.FeedbackNetworkManager;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.UploadMediaItem;
import com.xiaomi.minigame.gameplatformlib.feedback.util.UploadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for uploading one media item. It swaps in new list instances, so observers redraw the
 * attachment row.
 */
class FeedbackEditViewModel$2 implements FeedbackNetworkManager.OnFeedbackConfigListener<String>, UploadHelper.UploadCallback {
    public final Context context;
    public final UploadMediaItem uploadMediaItem;
    public final FeedbackEditViewModel viewModel;

    public FeedbackEditViewModel$2(FeedbackEditViewModel feedbackEditViewModel, UploadMediaItem uploadMediaItem, Context context) {
        this.viewModel = feedbackEditViewModel;
        this.uploadMediaItem = uploadMediaItem;
        this.context = context;
    }

    @Override // com.xiaomi.minigame.gameplatformlib.feedback.data.api.FeedbackNetworkManager.OnFeedbackConfigListener
    public final void onFailure(String message) {
        FeedbackEditViewModel feedbackEditViewModel = this.viewModel;
        List<UploadMediaItem> list = feedbackEditViewModel.mediaList.getValue();
        if (list != null) {
            // The copy is edited, not the list that observers already hold. remove() matches the
            // item by equals and drops only the first match.
            ArrayList arrayList = new ArrayList(list);
            arrayList.remove(this.uploadMediaItem);
            feedbackEditViewModel.mediaList.postValue(arrayList);
        }
        // The failure tip needs the UI thread. The callback thread is not assumed to be it.
        Executors.ui().execute(new UploadFailureTipRunnable(this.context));
    }

    @Override // com.xiaomi.minigame.gameplatformlib.feedback.data.api.FeedbackNetworkManager.OnFeedbackConfigListener
    public final void onSuccess(String downloadUrl) {
        // The item is changed in place. Posting a copy of the list makes observers redraw it,
        // swapping its spinner for a thumbnail.
        this.uploadMediaItem.setDownloadUrl(downloadUrl);
        this.uploadMediaItem.setUploading(false);
        FeedbackEditViewModel feedbackEditViewModel = this.viewModel;
        List<UploadMediaItem> list = feedbackEditViewModel.mediaList.getValue();
        // When the list is null, nothing is posted and the row is not redrawn.
        if (list != null) {
            feedbackEditViewModel.mediaList.postValue(new ArrayList(list));
        }
    }
}
