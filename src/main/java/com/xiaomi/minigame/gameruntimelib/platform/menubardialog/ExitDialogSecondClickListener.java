/*
 * A stateless click listener whose onClick asks the FloatingManager singleton to move the app to
 * the background.
 */
package com.xiaomi.minigame.gameruntimelib.platform.menubardialog;

import android.view.View;

import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingManager;

class ExitDialogSecondClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        FloatingManager.getInstance().moveAppToBack();
        throw null;
    }
}
