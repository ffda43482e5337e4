package com.xiaomi.minigame.gamepermissionlib.permission;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Base of the permission prompts PermissionActivity shows. It keeps what show is given, and its buttons answer
 * through clickToRequest / clickToCancel. Subclasses need a (Context) constructor, since the activity builds them
 * by class.
 */
public abstract class PermissionBaseDialog implements IPermissionDialog {
    /**
     * The caller's params from PermissionManager.requestPermissions, e.g. PermissionActionDialog.KEY_PERMISSION_ICON.
     */
    protected Bundle extraData;

    protected String desc;

    private DialogInterface.OnClickListener clickListenerPositive;

    private DialogInterface.OnClickListener clickListenerNegative;

    /**
     * Stores the data and listeners, then shows the dialog through the subclass.
     */
    @Override
    public void show(Bundle extraData, String title, String desc, String btnPositive, String btnNegative, DialogInterface.OnClickListener clickListenerPositive, DialogInterface.OnClickListener clickListenerNegative) {
        this.extraData = extraData;
        this.desc = desc;
        this.clickListenerPositive = clickListenerPositive;
        this.clickListenerNegative = clickListenerNegative;
        show();
    }

    public abstract void show();

    @Override
    public void clickToRequest(DialogInterface dialog, int which) {
        if (clickListenerPositive != null) {
            clickListenerPositive.onClick(dialog, which);
        }
    }

    @Override
    public void clickToCancel(DialogInterface dialog, int which) {
        if (clickListenerNegative != null) {
            clickListenerNegative.onClick(dialog, which);
        }
    }

    /**
     * Only kept in desc, for a subclass that shows a description.
     */
    @Override
    public void updateDesc(String desc) {
        this.desc = desc;
    }
}
