package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gameplatformlib.R;

import miuix.preference.TextPreference;

/**
 * The right-hand text of the About row: "new version" while the update check found one and the
 * user has not opened About since; empty otherwise.
 */
public final class AboutTextProvider implements TextPreference.TextProvider {
    public final PersonalCenterSettingFragment fragment;
    public final boolean hasUpdate;

    public AboutTextProvider(PersonalCenterSettingFragment fragment, boolean hasUpdate) {
        this.fragment = fragment;
        this.hasUpdate = hasUpdate;
    }

    @Override
    public final CharSequence provideText(TextPreference preference) {
        if (!hasUpdate || fragment.activity == null
                || CacheManager.getCache("PersonalCenterSettingFragment").getBoolean("user_clicked_about", false)) {
            return "";
        }
        return fragment.activity.getString(R.string.setting_discover_new_version);
    }
}
