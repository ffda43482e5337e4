/*
 * Asks the personal-center request manager for the account's real-name info on each refresh. It
 * posts the outcome to a single LiveData as either a success or an error ViewState.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.data.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.xiaomi.minigame.gameplatformlib.common.base.ViewState;
import com.xiaomi.minigame.gameplatformlib.common.base.api.OnRequestCallback;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.RealNameModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.PersonalCenterReqManager;

/**
 * The account's real-name state as a ViewState: success with the RealNameModel, or the error.
 */
public class AccountInfoViewModel extends ViewModel {
    /**
     * Holds no value until the first answer arrives, so a getValue before then returns null.
     */
    public final MutableLiveData<ViewState> accountInfoStatus = new MutableLiveData<>();

    /**
     * The callbacks call setValue, which works only on the main thread, so the request manager
     * must deliver its answers there.
     */
    public void refreshAccountInfo() {
        PersonalCenterReqManager.requestRealNameInfo(new OnRequestCallback<RealNameModel>() {
            @Override
            public void onSuccess(RealNameModel data) {
                accountInfoStatus.setValue(ViewState.success(data));
            }

            @Override
            public void onFailure(int code, String msg) {
                accountInfoStatus.setValue(ViewState.error(code, msg));
            }
        });
    }
}
