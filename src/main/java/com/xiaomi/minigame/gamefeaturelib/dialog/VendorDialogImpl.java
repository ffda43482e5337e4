package com.xiaomi.minigame.gamefeaturelib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A platform alert dialog in the system's dialog theme: the caller fills the builder (builder and
 * dialogBuilder are the same one), adds buttons, then shows it.
 */
public class VendorDialogImpl {
    public final AlertDialog.Builder builder;
    public final AlertDialog.Builder dialogBuilder;
    public AlertDialog dialog;

    public VendorDialogImpl(Activity activity, int theme) {
        builder = new AlertDialog.Builder(activity, theme);
        dialogBuilder = builder;
    }

    /**
     * which: DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
     */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                builder.setPositiveButton(text, listener);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                builder.setNegativeButton(text, listener);
                break;
            default:
                builder.setNeutralButton(text, listener);
                break;
        }
    }

    public void show() {
        dialog = builder.create();
        dialog.show();
    }
}
