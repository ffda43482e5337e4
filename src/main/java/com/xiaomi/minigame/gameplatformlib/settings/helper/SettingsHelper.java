package com.xiaomi.minigame.gameplatformlib.settings.helper;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;

/**
 * Keeps setting switches and tells the app's other screens and processes about a change, through
 * the SUBSCRIBE_NOTIFICATION_CHANGED broadcast that SettingChangedReceiver takes (extras "status"
 * and "settingName").
 */
public class SettingsHelper {
    private static final String TAG = "SettingsHelper";
    public static final String ACTION_SETTING_CHANGED = "com.xiaomi.minigame.action.SUBSCRIBE_NOTIFICATION_CHANGED";

    /**
     * True while a settings choice dialog is showing, so a second one is not opened over it.
     */
    public static boolean isDialogShowing;

    /**
     * Announces a switch change; the callers store the switch themselves.
     */
    public static void saveSwitchState(Context context, int status, String pkgName, String key) {
        sendSettingChanged(context, status, pkgName, key);
    }

    /**
     * Stores a setting (1 is on) and announces the change.
     */
    public static void saveSetting(Context context, int status, String pkgName, String key) {
        SystemSettings.getInstance().putSetting(key, status == 1);
        sendSettingChanged(context, status, pkgName, key);
    }

    private static void sendSettingChanged(Context context, int status, String pkgName, String key) {
        if (context == null) {
            LogUtils.w(TAG, "no context, setting change not sent: " + key);
            return;
        }
        Intent intent = new Intent(ACTION_SETTING_CHANGED);
        // Limited to this app: the receivers are registered as not exported.
        intent.setPackage(context.getPackageName());
        intent.putExtra("status", status);
        intent.putExtra("settingName", key);
        intent.putExtra("packageName", pkgName);
        context.sendBroadcast(intent);
    }
}
