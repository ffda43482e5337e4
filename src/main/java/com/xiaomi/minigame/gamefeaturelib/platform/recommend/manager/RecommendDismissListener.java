package com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager;

import android.content.DialogInterface;

import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.datareport.FeatureDataReportManager;
import com.xiaomi.minigame.gamefeaturelib.datareport.PlatformReportHelper;
import com.xiaomi.minigame.gameplatformlib.common.NotifyDialogHelper;
import com.xiaomi.minigame.gameplatformlib.settings.manager.UpdateGuideManager;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.MenuBarDialog;

/**
 * A platform dialog went away; kind names the dialog (and the target's type): 1 the notification
 * permission dialog (NotifyDialogHelper) and 2 the upgrade dialog (UpdateGuideManager) are marked
 * not showing, 5 the exit dialog and 6 the more dialog report their closing.
 */
public final class RecommendDismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;

    public RecommendDismissListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 1:
                ((NotifyDialogHelper) target).isShowing = false;
                return;
            case 2:
                ((UpdateGuideManager) target).dialogShowing = false;
                return;
            case 5:
                FeatureDataReportManager.getInstance().reportClick(GameResourceManager.getInstance().packageName,
                        PlatformReportHelper.buildClickParams("exit_dialog", "close", "minigame_running", "normal", ""));
                return;
            default:
                MenuBarDialog.reportObjectEvent("close", "normal");
        }
    }
}
