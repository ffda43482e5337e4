package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gameplatformlib.common.SettingChangedReceiver;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.MainPageManager;

/**
 * Holds the open personal-center page for MainPageManager, and takes setting changes for it: the
 * corner-marker switch turns the message red dot on or off.
 */
public final class ActivityHolder implements SettingChangedReceiver.OnSettingChangeListener {
    public final PersonalCenterActivity activity;

    public ActivityHolder(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSettingChanged(int status, String settingName) {
        if (!"key_corner_markers_switch".equals(settingName)) {
            return;
        }
        activity.redDotEnabled = status == 1;
        Executors.ui().execute(new RedDotUpdateTask(activity, MainPageManager.getInstance().hasNewMessage));
    }
}
