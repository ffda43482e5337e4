package com.xiaomi.minigame.gameplatformlib.msgcenter.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.xiaomi.minigame.gameplatformlib.common.base.ViewState;

/**
 * The message list's paging state: the user, the sequence the next page starts from, and whether
 * older messages remain. Each loaded page arrives in viewState.
 */
public class MsgCenterViewModel extends ViewModel {
    public String userId;
    /** 0 asks for the newest page. */
    public long cursor;
    public boolean hasMore = true;
    public boolean loading;
    public final MutableLiveData<ViewState> viewState = new MutableLiveData<>();

    public void setViewState(ViewState state) {
        loading = false;
        viewState.postValue(state);
    }
}
