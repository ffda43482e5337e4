/*
 * Singleton that shows the notification-permission dialog when notifications are off for the app.
 * showPermissionDialogIfNeeded skips a missing, destroyed or finishing activity, skips when
 * notifications are already enabled or a dialog is already up, builds the dialog with createDialog
 * and then sets isShowing. The positive button opens the system notification settings through
 * SettingsNavigationClickListener mode 0. The negative button goes through DialogActionListener
 * kind 0. Both clear isShowing. createDialog takes the texts and the positive listener as
 * arguments rather than fixing them.
 */
package com.xiaomi.minigame.gameplatformlib.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.xiaomi.minigame.gamebaselib.utils.ThemeUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendDismissListener;

import miuix.appcompat.app.AlertDialog;

public class NotifyDialogHelper {
    /**
     * Lazy holder: INSTANCE is created on the first getInstance call, and class loading makes that
     * creation thread-safe.
     */
    public static class Holder {
        public static final NotifyDialogHelper INSTANCE = new NotifyDialogHelper();

        private Holder() {
        }
    }

    public static NotifyDialogHelper getInstance() {
        return Holder.INSTANCE;
    }

    private NotifyDialogHelper() {
    }

    /**
     * Prevents stacking permission dialogs (notification and overlay). It is set after show and cleared by the buttons. It is
     * volatile so other threads see it.
     */
    public volatile boolean isShowing = false;

    /**
     * Inflates the permission layout, fills its notice and reminder text views, and wraps the view
     * in an AlertDialog with the app's alert theme. The title and both buttons are set after the
     * dialog is built. The returned dialog is not shown yet; the caller shows it.
     */
    public final AlertDialog createDialog(
            final Activity activity,
            String title,
            String permissionRequestContent,
            String permissionRequestContentReminder,
            String goEnable,
            String cancel,
            DialogInterface.OnClickListener buttonClick) {
        View view =
                LayoutInflater.from(activity).inflate(R.layout.notification_permission_dialog, null);
        TextView permissionRequestContentView =
                view.findViewById(R.id.tv_permission_open_notice);
        TextView permissionRequestContentReminderView = view.findViewById(R.id.tv_permission_remind);
        permissionRequestContentView.setText(permissionRequestContent);
        permissionRequestContentReminderView.setText(permissionRequestContentReminder);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, ThemeUtils.getAlertDialogTheme());
        builder.L(view);
        final AlertDialog dialog = builder.b();
        dialog.setTitle(title);
        dialog.l();
        // The positive button runs the caller's listener. The negative button clears
        // isShowing and dismisses.
        dialog.setButton(Dialog.BUTTON_POSITIVE, goEnable, buttonClick);
        dialog.setButton(
                Dialog.BUTTON_NEGATIVE,
                cancel,
                new DialogActionListener(NotifyDialogHelper.this, 0));
        dialog.setOnDismissListener(new RecommendDismissListener(NotifyDialogHelper.this, 1));
        return dialog;
    }

    public final void showPermissionDialogIfNeeded(final Activity activity) {
        // A missing, destroyed or finishing activity cannot host a dialog, so nothing is shown.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;

        // 检查系统通知权限
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) return;
        // Prevents stacking a second dialog while the flag from an earlier show is still set.
        if (isShowing) return;

        String title = activity.getResources().getString(R.string.app_manager_notification_permission_title);
        String buttontxt = activity.getResources().getString(R.string.app_manager_notification_permission_to_setting);
        String refusetxt = activity.getResources().getString(R.string.app_manager_notification_permission_cancel);
        String contenttxt = activity.getResources().getString(R.string.app_manager_notification_permission_summary);
        String notice = activity.getResources().getString(R.string.app_manager_notification_permission_notice);

        AlertDialog dialog = createDialog(
                activity,
                title,
                contenttxt,
                notice,
                buttontxt,
                refusetxt,
                new SettingsNavigationClickListener(NotifyDialogHelper.this, activity, 0));
        dialog.show();
        // The flag is set after show, so later calls see it until a button clears it.
        isShowing = true;
    }
}
