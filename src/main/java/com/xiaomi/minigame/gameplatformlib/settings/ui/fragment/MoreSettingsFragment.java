/*
 * Builds the more-settings screen from app_more_settings: a storage row that reacts to clicks and
 * an auto-install-shortcut switch that reacts to changes. Each is handled by its own
 * MoreSettingsListener bound to this fragment. The action bar title is set once the view exists.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.preference.SwitchPreference;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceFragment;

import miuix.preference.TextPreference;

public class MoreSettingsFragment extends BasePreferenceFragment {

    public TextPreference storagePreference;
    public SwitchPreference autoInstallShortcutPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.app_more_settings, rootKey);
        storagePreference = findPreference("key_app_storage");
        autoInstallShortcutPreference = findPreference("key_auto_install_shortcut");
        storagePreference.setOnPreferenceClickListener(new MoreSettingsListener(this));
        autoInstallShortcutPreference.setOnPreferenceChangeListener(new MoreSettingsListener(this));
        // The switch starts from the stored key_auto_install_shortcut_switch value and reads as
        // true when nothing has been stored.
        autoInstallShortcutPreference.setChecked(SystemSettings.getInstance().getSetting("key_auto_install_shortcut_switch",
                true));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBarTitle(getString(R.string.setting_more_settings_title));
    }
}
