/*
 * Contract for a permission prompt. show takes the extra data, texts and button listeners; the two
 * click methods react to the buttons; the rest update the description, dismiss the prompt, report
 * visibility and set a dismiss listener.
 */
package com.xiaomi.minigame.gamepermissionlib.permission;

import android.content.DialogInterface;
import android.os.Bundle;

public interface IPermissionDialog {
    void show(Bundle extraData, String title, String desc, String btnPositive, String btnNegative, DialogInterface.OnClickListener clickListenerPositive, DialogInterface.OnClickListener clickListenerNegative);

    void clickToCancel(DialogInterface dialog, int which);

    void clickToRequest(DialogInterface dialog, int which);

    void updateDesc(String desc);

    void dismissDialog();

    boolean isShowing();

    void setDialogDismissListener(DialogInterface.OnDismissListener listener);
}
