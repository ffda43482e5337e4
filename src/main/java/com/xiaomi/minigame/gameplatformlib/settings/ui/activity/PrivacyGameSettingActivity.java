/*
 * Shows the privacy settings by letting BasePreferenceActivity host a PrivacyGameSettingFragment,
 * a new one created each time createPreferenceFragment is called.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.activity;

import androidx.fragment.app.Fragment;

import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PrivacyGameSettingFragment;

/**
 * The privacy settings: policy, third-party sharing and revoking consent.
 */
public class PrivacyGameSettingActivity extends BasePreferenceActivity {

    @Override
    public Fragment createPreferenceFragment() {
        return new PrivacyGameSettingFragment();
    }
}
