/*
 * Listens on two rows of More settings: clicking the storage row starts the storage manager
 * activity, and toggling the auto-install-shortcut switch saves the choice. Both come from the
 * fragment's activity or the preference's context.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.content.Intent;

import androidx.preference.Preference;

import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.settings.helper.SettingsHelper;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.GameStorageManagerActivity;

/**
 * More settings: the storage row opens the game storage manager; the auto-install-shortcut switch
 * is stored and announced.
 */
public final class MoreSettingsListener implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener {
    public final MoreSettingsFragment fragment;

    public MoreSettingsListener(MoreSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Without an activity the click is left unhandled.
        if (fragment.activity == null) {
            return false;
        }
        fragment.activity.startActivity(new Intent(fragment.activity, GameStorageManagerActivity.class));
        return true;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The row is a switch, so the new value arrives as a Boolean.
        boolean on = (Boolean) newValue;
        SystemSettings.getInstance().putSetting("key_auto_install_shortcut_switch", on);
        // The same choice is also handed to SettingsHelper as 1 for on or 0 for off, under the
        // same key name.
        SettingsHelper.saveSwitchState(preference.getContext(), on ? 1 : 0, null, "key_auto_install_shortcut_switch");
        // Returning true lets the switch keep the new value.
        return true;
    }
}
