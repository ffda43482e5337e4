/*
 * Loads the personal-center page data through the request manager and publishes it as a ViewState.
 * It skips the request when a successful result is already showing and the last successful load is
 * under thirty seconds old. That load time is kept on the shared MainPageManager so that it
 * outlives this view model.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.data.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.xiaomi.minigame.gameplatformlib.common.base.ViewState;
import com.xiaomi.minigame.gameplatformlib.common.base.api.OnRequestCallback;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.MainPageModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.MainPageManager;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.PersonalCenterReqManager;

/**
 * The personal-center page data (statistics, VIP info, assets hint) as a ViewState: success with
 * the MainPageModel, or the request's error.
 */
public class MainPageViewModel extends ViewModel {
    /**
     * Data younger than this is not loaded again when the page comes back to the front.
     */
    public static final long RELOAD_INTERVAL_MS = 30_000L;

    public final MutableLiveData<ViewState> mainPageData = new MutableLiveData<>();

    public void loadMainPageData(String packageName, long appId) {
        MainPageManager manager = MainPageManager.getInstance();
        // The cached value is read so that a page already showing an error always loads again.
        ViewState current = mainPageData.getValue();
        // Example: a success is showing and lastLoadTime is 12 s old, so 12,000 < 30,000 and the
        // call returns. If lastLoadTime is -1 or 0, or an error is showing, the request always
        // goes out.
        if (current != null && current.state == ViewState.STATE_SUCCESS && manager.lastLoadTime > 0
                && System.currentTimeMillis() - manager.lastLoadTime < RELOAD_INTERVAL_MS) {
            return;
        }
        // An appId of 0 is passed as null.
        PersonalCenterReqManager.requestMainPage(packageName, appId == 0 ? null : appId,
                new OnRequestCallback<MainPageModel>() {
                    @Override
                    public void onSuccess(MainPageModel data) {
                        // Only success updates the shared timestamp, so a failed load never delays
                        // the next attempt.
                        manager.lastLoadTime = System.currentTimeMillis();
                        mainPageData.setValue(ViewState.success(data));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mainPageData.setValue(ViewState.error(code, msg));
                    }
                });
    }
}
