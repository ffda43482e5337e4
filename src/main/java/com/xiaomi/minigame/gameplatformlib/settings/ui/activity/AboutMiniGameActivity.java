/*
 * Shows the about screen by letting BasePreferenceActivity host an AboutMiniGameFragment, a new
 * one each time createPreferenceFragment is called.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.activity;

import androidx.fragment.app.Fragment;

import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.AboutMiniGameFragment;

/**
 * About the app: version, engine version and filing number.
 */
public class AboutMiniGameActivity extends BasePreferenceActivity {

    @Override
    public Fragment createPreferenceFragment() {
        return new AboutMiniGameFragment();
    }
}
