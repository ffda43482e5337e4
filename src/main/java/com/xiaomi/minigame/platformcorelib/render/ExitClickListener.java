/*
 * Handles the splash view's exit button: a tap sends the app to the back through FloatingManager.
 */
package com.xiaomi.minigame.platformcorelib.render;

import android.view.View;

import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingManager;

class ExitClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        FloatingManager.getInstance().moveAppToBack();
    }
}
