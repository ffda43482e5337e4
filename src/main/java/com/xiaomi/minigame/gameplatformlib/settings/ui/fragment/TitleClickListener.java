package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.view.View;

/**
 * A tap on the settings page's action-bar title (collapsed or expanded); counts towards the
 * developer-mode unlock.
 */
public final class TitleClickListener implements View.OnClickListener {
    public final PersonalCenterSettingFragment fragment;
    public final int kind;

    public TitleClickListener(PersonalCenterSettingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        PersonalCenterSettingFragment.handleSecretTap(fragment);
    }
}
