/*
 * Shows the games list for permission management by letting BasePreferenceActivity host a
 * PermissionManagerFragment, a new one each time createPreferenceFragment is called.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.activity;

import androidx.fragment.app.Fragment;

import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PermissionManagerFragment;

/**
 * The installed games, each opening its permissions.
 */
public class PermissionManagerActivity extends BasePreferenceActivity {

    @Override
    public Fragment createPreferenceFragment() {
        return new PermissionManagerFragment();
    }
}
