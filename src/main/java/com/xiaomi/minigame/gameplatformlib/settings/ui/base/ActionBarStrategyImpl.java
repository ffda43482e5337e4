/*
 * Configures the action bar from the themed context: if its configuration text contains the
 * magic-windows marker, a is 0, b is false and the up arrow is hidden; otherwise a is 1, b is true
 * and the up arrow is shown.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.base;

import android.content.Context;

import miuix.appcompat.app.ActionBar;
import miuix.appcompat.app.strategy.ActionBarConfig;
import miuix.appcompat.app.strategy.ActionBarSpec;
import miuix.appcompat.app.strategy.IActionBarStrategy;

public class ActionBarStrategyImpl implements IActionBarStrategy {
    private static final String MIUI_MAGIC_WINDOWS = "miui-magic-windows";

    @Override
    public ActionBarConfig config(ActionBar actionBar, ActionBarSpec spec) {
        ActionBarConfig config = new ActionBarConfig();
        if (isSplitScreenState(actionBar.getThemedContext())) {
            config.a = 0;
            config.b = false;
            actionBar.setDisplayHomeAsUpEnabled(false);
        } else {
            config.a = 1;
            config.b = true;
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        return config;
    }

    private boolean isSplitScreenState(Context context) {
        // This is a plain substring test on Configuration.toString().
        return context.getResources().getConfiguration().toString().contains(MIUI_MAGIC_WINDOWS);
    }
}
