/*
 * Runnable posted to the UI executor that shows the remaining ad-free time toast, provided the
 * activity is still reachable when it runs.
 */
package com.xiaomi.minigame.gameplatformlib.adfree;

import android.app.Activity;

import com.xiaomi.minigame.gamebaselib.adfree.AdFreeModel;

import java.lang.ref.WeakReference;

public final class ShowRemainingToastTask implements Runnable {
    public final AdFreeActivateHandler handler;
    public final WeakReference<Activity> activityRef;
    public final String appId;
    public final String fuid;
    public final AdFreeModel model;
    /**
     * Holds the current time checkAndActivate settled on; run passes it to showRemainingToast as
     * the now value, against which the card's end time is measured.
     */
    public final long remainingTime;

    public ShowRemainingToastTask(
            AdFreeActivateHandler handler,
            WeakReference<Activity> activityRef,
            String appId,
            String fuid,
            AdFreeModel model,
            long remainingTime) {
        this.handler = handler;
        this.activityRef = activityRef;
        this.appId = appId;
        this.fuid = fuid;
        this.model = model;
        this.remainingTime = remainingTime;
    }

    @Override
    public void run() {
        Activity act = activityRef.get();
        // If the activity has been collected, the toast is skipped silently.
        if (act != null) {
            AdFreeActivateHandler.showRemainingToast(act, appId, fuid, model.getFreeAdvEndTime(), remainingTime);
        }
    }
}
