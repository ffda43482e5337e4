/*
 * Holds an activation's context so it can run later as a Runnable. run reads the ad-free end time
 * and system time from the stored model and passes them, with the activity, package name and
 * title, to AdFreeActivateHandler.onAdFreeActivated.
 */
package com.xiaomi.minigame.gameplatformlib.adfree;

import android.app.Activity;

import com.xiaomi.minigame.gamebaselib.adfree.AdFreeModel;

/**
 * 会员卡激活后执行的任务
 */
public final class AdFreeActivateTask implements Runnable {

    public final AdFreeActivateHandler.ActivateCallback task;
    public final Activity activity;
    public final String packageName;
    public final String title;
    public final AdFreeModel model;

    public AdFreeActivateTask(AdFreeActivateHandler.ActivateCallback task, Activity activity, String packageName, String title, AdFreeModel model) {
        this.task = task;
        this.activity = activity;
        this.packageName = packageName;
        this.title = title;
        this.model = model;
    }

    @Override
    public final void run() {
        // model must be non-null, because both times are read from it when the task runs, not when
        // it is built.
        AdFreeActivateHandler.onAdFreeActivated(activity, packageName, title, model.getFreeAdvEndTime(), model.getSystemTime());
    }
}
