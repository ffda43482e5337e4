package com.xiaomi.minigame.gameplatformlib.feedback.ui.edit;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.UploadMediaItem;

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
}
