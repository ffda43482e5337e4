/*
 * Serves a game's permission detail screen from the detail fragment's state. The record row opens
 * a sub-page that gets the game's manifest info, and the recommended-ads switch is stored and
 * reported per package.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.os.Bundle;

import androidx.preference.Preference;

import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.settings.helper.SettingReportHelper;
import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceActivity;

/**
 * A game's permission screen: the "usage record" row opens the game's permission usage records;
 * the "recommended ads" switch is stored per game under "&lt;pkg&gt;key_recommend_ad".
 */
public final class PermissionRecordListener implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener {
    public final PermissionDetailFragment fragment;

    public PermissionRecordListener(PermissionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The record page needs both the activity and the game's metadata; without either, the
        // click is not handled.
        if (fragment.activity == null || fragment.appMetaInfo == null) {
            return false;
        }
        PermissionRecordFragment recordFragment = new PermissionRecordFragment();
        Bundle args = new Bundle();
        // Only the manifest part of the game info is passed, as JSON under "APP_MANIFEST_INFO".
        args.putString("APP_MANIFEST_INFO", GsonUtils.toJson(fragment.appMetaInfo.getManifestInfo()));
        recordFragment.setArguments(args);
        BasePreferenceActivity.showSubPage(fragment.activity, recordFragment);
        return true;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean on = (Boolean) newValue;
        // The key is the package name with the suffix appended and no separator; for example,
        // "com.example.gamekey_recommend_ad".
        SystemSettings.getInstance().putSetting(fragment.packageName + "key_recommend_ad", on);
        SettingReportHelper.reportSwitchChange(fragment.packageName, "recommend_ad", on);
        // Returning true lets the switch show the new value.
        return true;
    }
}
