package com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager;

import android.content.DialogInterface;

import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.datareport.FeatureDataReportManager;
import com.xiaomi.minigame.gamefeaturelib.datareport.PlatformReportHelper;
import com.xiaomi.minigame.gameplatformlib.settings.manager.UpdateGuideManager;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.MenuBarDialog;

/**
 * A platform dialog appeared; kind names the dialog (and the target's type): 1 the upgrade dialog
 * (UpdateGuideManager: marked showing), 3 the exit dialog and 4 the menu bar's more dialog
 * (their exposure is reported).
 */
public final class RecommendShowListener implements DialogInterface.OnShowListener {
    public final Object target;
    public final int kind;

    public RecommendShowListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        switch (kind) {
            case 1:
                ((UpdateGuideManager) target).dialogShowing = true;
                return;
            case 3:
                FeatureDataReportManager.getInstance().reportExpose(GameResourceManager.getInstance().packageName,
                        PlatformReportHelper.buildExposeParams("exit_dialog", "exit_dialog", "minigame_running", "normal", ""));
                return;
            default:
                MenuBarDialog.reportItem("menu_bar_more_dialog", "normal");
        }
    }
}
