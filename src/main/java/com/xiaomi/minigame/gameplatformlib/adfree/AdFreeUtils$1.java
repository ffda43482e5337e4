package com.xiaomi.minigame.gameplatformlib.adfree;

import com.xiaomi.minigame.gamebaselib.adfree.AdFreeModel;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * Handles the background status query started by getAdFreeStatus.
 */
class AdFreeUtils$1 implements AdFreeReqManager.OnAdFreeReqCallback<AdFreeModel> {
    public final String fuid;
    public final AdFreeUtils owner;

    public AdFreeUtils$1(AdFreeUtils owner, String fuid) {
        this.owner = owner;
        this.fuid = fuid;
    }

    @Override
    public final void onSuccess(int code, AdFreeModel adFreeModel) {
        LogUtils.d(AdFreeUtils.TAG, "getAdFreeStatusInfo: query success, code=" + code + ", model=" + adFreeModel);
        // Cleared first, so a failure later in this method still allows another query.
        this.owner.fetching = false;
        if (adFreeModel.getSystemTime() > 0) {
            // Sets the anchor for the refresh interval, then recalibrates.
            this.owner.serverTime = adFreeModel.getSystemTime();
            this.owner.syncServerTime(adFreeModel.getSystemTime());
        }
        // The card is saved only while its end time is after the server's time. Otherwise it is
        // dropped and the expired toast is marked as shown.
        if (adFreeModel.getFreeAdvEndTime() > adFreeModel.getSystemTime()) {
            this.owner.saveCard(this.fuid, adFreeModel);
            return;
        }
        this.owner.removeCachedCard(this.fuid);
        this.owner.markExpiredToastShown(this.fuid);
    }

    @Override
    public final void onError(int code, String errorMsg) {
        LogUtils.w(AdFreeUtils.TAG, "getAdFreeStatusInfo: query failed, code=" + code + ", msg=" + errorMsg);
        this.owner.fetching = false;
    }
}
