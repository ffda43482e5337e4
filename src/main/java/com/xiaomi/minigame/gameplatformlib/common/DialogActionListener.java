/*
 * One click listener shared by several dialogs, and kind selects what a click does. Kind 0 clears
 * NotifyDialogHelper.isShowing and dismisses. Kind 1 clears UpdateGuideManager.dialogShowing,
 * calls XiaomiUpdateAgent.arrange and dismisses. Kind 2 dismisses and clears
 * DeveloperPreferenceActivity.dialogShowing. Any other kind writes the clicked index into an int
 * array.
 */
package com.xiaomi.minigame.gameplatformlib.common;

import android.content.DialogInterface;

import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.minigame.gameplatformlib.settings.manager.UpdateGuideManager;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.DeveloperPreferenceActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    // 按 kind 区分不同弹框按钮的处理逻辑，target 为对应的持有对象
    public final int kind;
    public final Object target;
    public DialogActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ((NotifyDialogHelper)target).isShowing = false;
                dialog.dismiss();
                return;
            case 1:
                ((UpdateGuideManager)target).dialogShowing = false;
                XiaomiUpdateAgent.arrange();
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                ((DeveloperPreferenceActivity)target).dialogShowing = false;
                return;
            default:
                ((int[])target)[0] = which;
                return;
        }
    }
}
