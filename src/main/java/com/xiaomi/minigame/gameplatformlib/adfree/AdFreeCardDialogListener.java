/*
 * Click listener for the ad-free card activation dialog. A click on any button it is attached to
 * first dismisses the dialog, then reports an "ad_free_card_active_dialog" button event for the
 * package, with extras sent as its JSON string.
 */
package com.xiaomi.minigame.gameplatformlib.adfree;

import android.content.DialogInterface;

import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;

import org.json.JSONObject;

/**
 * 会员卡激活弹框相关逻辑监听器
 */
public final class AdFreeCardDialogListener implements DialogInterface.OnClickListener {
    public final AdFreeActivateHandler handler;
    public final String packageName;
    public final JSONObject extras;

    public AdFreeCardDialogListener(AdFreeActivateHandler handler, String packageName, JSONObject extras) {
        this.handler = handler;
        this.packageName = packageName;
        this.extras = extras;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        di.dismiss();
        // extras must be non-null, because toString is called on it for every click.
        MainProcessPlatformReportManager.getInstance().report(packageName, "ad_free_card_active_dialog",
                "button", "minigame_running",
                "normal", extras.toString());
    }
}
