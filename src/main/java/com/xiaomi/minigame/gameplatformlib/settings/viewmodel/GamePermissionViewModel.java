package com.xiaomi.minigame.gameplatformlib.settings.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.xiaomi.minigame.gameplatformlib.common.base.ViewState;

/**
 * The list of installed games for the permission manager; filled off the main thread by
 * animation.TaskRunnable (kind 1).
 */
public class GamePermissionViewModel extends ViewModel {
    public final MutableLiveData<ViewState> viewStateLiveData = new MutableLiveData<>();

    /**
     * May be called from any thread.
     */
    public void setState(ViewState state) {
        viewStateLiveData.postValue(state);
    }
}
