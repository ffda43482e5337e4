package com.xiaomi.minigame.gameplatformlib.feedback.ui.edit;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gameplatformlib.feedback.data.api.FeedbackNetworkManager;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.request.FeedbackCreateRequest;
import com.xiaomi.minigame.gameplatformlib.feedback.util.FileUploadTask;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.UploadMediaItem;
import com.xiaomi.minigame.gameplatformlib.feedback.util.UploadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the form's state for the fragment. LiveData without an initial value stays silent until a
 * value is set.
 */
public class FeedbackEditViewModel extends ViewModel {

    // 使用LiveData来保存提交是否成功的状态
    public final MutableLiveData<Boolean> submitSuccess = new MutableLiveData<>();
    public final MutableLiveData<String> requestInfo = new MutableLiveData<>();

    /**
     * Starts as an empty list so observers can call size() without a null check.
     */
    public final MutableLiveData<List<UploadMediaItem>> mediaList = new MutableLiveData<>(new ArrayList<>());

    // 存储错误消息的 LiveData
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public final MutableLiveData<ManifestAppInfo> appInfo = new MutableLiveData<>();

    /**
     * Sends the feedback; submitSuccess tells the outcome. requestInfo keeps it for a retry.
     */
    public void submit(FeedbackCreateRequest request) {
        requestInfo.setValue(GsonUtils.toJson(request));
        FeedbackNetworkManager.getInstance().submitFeedback(request, new SubmitListener(this));
    }

    /**
     * Adds a picked picture or video and uploads it; it leaves the list again when the upload
     * fails.
     */
    public void addMedia(Context context, UploadMediaItem item) {
        List<UploadMediaItem> list = new ArrayList<>();
        if (mediaList.getValue() != null) {
            list.addAll(mediaList.getValue());
        }
        list.add(item);
        mediaList.setValue(list);
        Executors.io().execute(new FileUploadTask(context, item.getUri(), new MediaUploadListener(this, item, context)));
    }

    /**
     * Submission callback. It may run off the main thread, so it only posts values.
     */
    static class SubmitListener implements FeedbackNetworkManager.OnFeedbackConfigListener<Void> {
        public final FeedbackEditViewModel viewModel;

        public SubmitListener(FeedbackEditViewModel feedbackEditViewModel) {
            this.viewModel = feedbackEditViewModel;
        }

        @Override
        public final void onFailure(String message) {
            // The error message is posted before the failed flag, so the message is set before the
            // failure is reported.
            this.viewModel.errorMessage.postValue(message);
            this.viewModel.submitSuccess.postValue(Boolean.FALSE);
        }

        @Override
        public final void onSuccess(Void result) {
            this.viewModel.submitSuccess.postValue(Boolean.TRUE);
        }
    }

    /**
     * Callback for uploading one media item. It swaps in new list instances on the main thread, so observers
     * redraw the attachment row.
     */
    static class MediaUploadListener implements FeedbackNetworkManager.OnFeedbackConfigListener<String>, UploadHelper.UploadCallback {
        public final Context context;
        public final UploadMediaItem uploadMediaItem;
        public final FeedbackEditViewModel viewModel;

        public MediaUploadListener(FeedbackEditViewModel feedbackEditViewModel, UploadMediaItem uploadMediaItem, Context context) {
            this.viewModel = feedbackEditViewModel;
            this.uploadMediaItem = uploadMediaItem;
            this.context = context;
        }

        @Override // com.xiaomi.minigame.gameplatformlib.feedback.data.api.FeedbackNetworkManager.OnFeedbackConfigListener
        public final void onFailure(String message) {
            FeedbackEditViewModel feedbackEditViewModel = this.viewModel;
            // Read and replaced on the main thread, like the user's changes, so no newer list is lost.
            Executors.ui().execute(() -> {
                List<UploadMediaItem> list = feedbackEditViewModel.mediaList.getValue();
                if (list != null) {
                    // The copy is edited, not the list that observers already hold. remove() matches the
                    // item by equals and drops only the first match.
                    ArrayList arrayList = new ArrayList(list);
                    arrayList.remove(this.uploadMediaItem);
                    feedbackEditViewModel.mediaList.setValue(arrayList);
                }
            });
            // The failure tip needs the UI thread. The callback thread is not assumed to be it.
            Executors.ui().execute(new UploadFailureTipRunnable(this.context));
        }

        @Override // com.xiaomi.minigame.gameplatformlib.feedback.data.api.FeedbackNetworkManager.OnFeedbackConfigListener
        public final void onSuccess(String downloadUrl) {
            // The item is changed in place. Setting a copy of the list makes observers redraw it,
            // swapping its spinner for a thumbnail.
            this.uploadMediaItem.setDownloadUrl(downloadUrl);
            this.uploadMediaItem.setUploading(false);
            FeedbackEditViewModel feedbackEditViewModel = this.viewModel;
            Executors.ui().execute(() -> {
                List<UploadMediaItem> list = feedbackEditViewModel.mediaList.getValue();
                // When the list is null, nothing is set and the row is not redrawn.
                if (list != null) {
                    feedbackEditViewModel.mediaList.setValue(new ArrayList(list));
                }
            });
        }
    }
}
