/*
 * Turns a switch flip on the personal-center settings page into background work on the io
 * executor. Kind 0 queues a PayloadRunnable. Any other kind saves the corner-marker switch through
 * SettingsHelper and SystemSettings, then reports it. Both paths return true at once, so the
 * switch shows the new value before the io work finishes.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.content.Context;

import androidx.camera.core.processing.PayloadRunnable;
import androidx.preference.Preference;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.settings.helper.SettingReportHelper;
import com.xiaomi.minigame.gameplatformlib.settings.helper.SettingsHelper;

/**
 * The switches of the personal-center settings: kind 0 automatic floating (saved by
 * PayloadRunnable, kind 16), kind 1 corner markers. Both are saved, announced and reported on the
 * io executor.
 */
public final class SwitchChangeListener implements Preference.OnPreferenceChangeListener {
    public final PersonalCenterSettingFragment fragment;
    public final Context context;
    public final int kind;

    public SwitchChangeListener(PersonalCenterSettingFragment fragment, Context context, int kind) {
        this.fragment = fragment;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean on = (Boolean) newValue;
        if (kind == 0) {
            Executors.io().execute(new PayloadRunnable(fragment, 16, on, context));
            return true;
        }
        // The package name is read here on the calling thread, so the io task uses the value
        // current at the flip even if the fragment changes it later.
        String pkgName = fragment.packageName;
        Executors.io().execute(() -> {
            // The switch is stored as 1 for on and 0 for off.
            SettingsHelper.saveSwitchState(context, on ? 1 : 0, pkgName, "key_corner_markers_switch");
            SystemSettings.getInstance().putSetting("key_corner_markers_switch", on);
            SettingReportHelper.reportSwitchChange(pkgName, "corner_markers", on);
        });
        return true;
    }
}
