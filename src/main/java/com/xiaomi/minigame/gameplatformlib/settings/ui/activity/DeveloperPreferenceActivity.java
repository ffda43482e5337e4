package com.xiaomi.minigame.gameplatformlib.settings.ui.activity;

import androidx.fragment.app.Fragment;

import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.DeveloperPreferenceFragment;

/**
 * Developer options, reached from the settings once developer mode is unlocked.
 */
public class DeveloperPreferenceActivity extends BasePreferenceActivity {
    /**
     * True while a dialog of this screen is showing; DialogActionListener (kind 2) clears it.
     */
    public boolean dialogShowing;

    @Override
    public Fragment createPreferenceFragment() {
        return new DeveloperPreferenceFragment();
    }
}
