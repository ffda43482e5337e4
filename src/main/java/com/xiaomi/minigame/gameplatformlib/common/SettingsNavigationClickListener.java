/*
 * Positive-button listener for the permission dialogs. It dismisses the dialog and clears the
 * helper's isShowing so a later dialog can appear. It then opens a system settings screen: this
 * app's notification settings for mode 0, or the overlay permission screen for any other mode.
 */
package com.xiaomi.minigame.gameplatformlib.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * 设置跳转按钮的点击监听器
 */
public final class SettingsNavigationClickListener implements DialogInterface.OnClickListener {
    public final NotifyDialogHelper helper;
    public final Activity activity;
    public final int mode; // 0：跳转通知设置，其他：跳转悬浮窗权限设置

    public SettingsNavigationClickListener(NotifyDialogHelper helper, Activity activity, int mode) {
        this.helper = helper;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        switch (mode) {
            case 0: {
                di.dismiss();
                helper.isShowing = false;
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // The package extra selects this app's page in the notification settings.
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.e("NotifyDialogHelper", "goToNotificationSetting error", e);
                }
                return;
            }
            default: {
                di.dismiss();
                helper.isShowing = false;
                // This intent carries no package extra or data, unlike the notification branch.
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.e("NotifyDialogHelper", "goToOverlayPermissionSetting error", e);
                }
            }
        }
    }
}
