/*
 * Forwards broadcasts with the subscription-notification-changed action to a listener. It passes
 * the "status" int extra, which is 0 when absent, and the "settingName" string extra, which can be
 * null. Other actions and a null listener are ignored.
 */
package com.xiaomi.minigame.gameplatformlib.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SettingChangedReceiver extends BroadcastReceiver {
    public final OnSettingChangeListener listener;

    public interface OnSettingChangeListener {
        void onSettingChanged(int status, String settingName);
    }

    public SettingChangedReceiver(OnSettingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.xiaomi.minigame.action.SUBSCRIBE_NOTIFICATION_CHANGED".equals(intent.getAction()))
            return;
        int status = intent.getIntExtra("status", 0);
        String settingName = intent.getStringExtra("settingName");
        if (listener != null) {
            listener.onSettingChanged(status, settingName);
        }
    }
}
