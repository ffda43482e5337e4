/*
 * Shows a simple alert for the welfare web page's JS bridge, built on the context of the dialog
 * that the bridge belongs to. Running it builds a vendor-themed dialog, adds an optional title and
 * message and a single neutral button, then shows it, and it does nothing when that context is not
 * a live Activity.
 */
package com.xiaomi.minigame.gameplatformlib.welfarecenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThemeUtils;
import com.xiaomi.minigame.gamefeaturelib.account.UnderageDialogClickListener;
import com.xiaomi.minigame.gamefeaturelib.dialog.VendorDialogImpl;

public final class AlertDialogTask implements Runnable {
    public final MarketingCenterDialog.WelfareJSApi jsApi;
    public final String title;
    public final String message;
    public final String negativeText;


    public AlertDialogTask(MarketingCenterDialog.WelfareJSApi jsApi, String title, String message, String negativeText) {
        this.jsApi = jsApi;
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
    }
    @Override
    public final void run() {
        String title = this.title;
        String message = this.message;
        String negativeText = this.negativeText;
        MarketingCenterDialog welfareCenterDialog = this.jsApi.dialog;
        Context context = welfareCenterDialog.context;
        // A dialog needs a running Activity window, so a plain Context or a finishing Activity
        // makes the task quietly skip showing anything.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            try {
                Activity activity = (Activity) welfareCenterDialog.context;
                VendorDialogImpl builder = new VendorDialogImpl(activity, ThemeUtils.getAlertDialogTheme());
                // TextUtils.isEmpty covers both null and "", so either value leaves the dialog
                // without a title.
                if (!TextUtils.isEmpty(title)) {
                    builder.dialogBuilder.setTitle(title);
                }
                // As with the title, a null or empty message simply leaves the message area unset.
                if (!TextUtils.isEmpty(message)) {
                    builder.dialogBuilder.setMessage(message);
                }
                // -3 is the neutral button
                builder.setButton(-3, negativeText, new UnderageDialogClickListener(4));
                builder.show();
            } catch (Exception e) {
                // Any failure while building or showing is logged and swallowed, so run() never
                // throws into whatever executor or handler posted it.
                LogUtils.e("WelfareCenterDialog", "Failed to show alert dialog", e);
            }
        }
    }
}
