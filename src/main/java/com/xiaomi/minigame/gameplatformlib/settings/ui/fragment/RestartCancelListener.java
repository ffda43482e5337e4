package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.content.DialogInterface;

/**
 * "Later" on the developer-options restart dialog: closes the dialog, and the screen as well when
 * the dialog came up on leaving it.
 */
public final class RestartCancelListener implements DialogInterface.OnClickListener {
    public final DeveloperPreferenceFragment fragment;
    public final boolean gotoExit;

    public RestartCancelListener(DeveloperPreferenceFragment fragment, boolean gotoExit) {
        this.fragment = fragment;
        this.gotoExit = gotoExit;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (gotoExit && fragment.activity != null) {
            fragment.activity.finish();
        }
    }
}
