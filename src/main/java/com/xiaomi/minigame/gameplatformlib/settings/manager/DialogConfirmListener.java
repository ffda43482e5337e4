package com.xiaomi.minigame.gameplatformlib.settings.manager;

import android.app.Activity;
import android.content.DialogInterface;

import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PermissionClickListener;

/**
 * Dialog button by kind: 0 is "cancel" of the upgrade dialog (target UpdateGuideManager, extra the
 * Activity); 1 is "confirm" of a permission's allow/block dialog (target PermissionClickListener,
 * extra the int[] holding the checked item).
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public DialogConfirmListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ((UpdateGuideManager) target).dialogShowing = false;
                CustomToast.show((Activity) extra, R.string.personal_center_dialog_upgrade_cancel_toast);
                dialog.dismiss();
                return;
            default:
                ((PermissionClickListener) target).onPermissionSelected(((int[]) extra)[0]);
                dialog.dismiss();
                return;
        }
    }
}
