/*
 * Handles a switch flip in one of two ways, chosen by kind. Kind 0 writes the new value to
 * SystemSettings and reports it. Kind 1 hands the value to the fragment's request manager as an
 * IntValueRunnable. The return value tells the preference whether to accept the flip.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import androidx.preference.Preference;
import androidx.profileinstaller.IntValueRunnable;

import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.settings.helper.SettingReportHelper;

/**
 * Subscription switches: kind 0 the marketing-notification switch (AppGameMarketingFragment),
 * stored locally; kind 1 a game's subscribe switch (GameNotificationFragment), sent to the server
 * by profileinstaller.IntValueRunnable (kind 5), whose result sets the switch.
 */
public final class SubscribeChangeListener implements Preference.OnPreferenceChangeListener {
    public final Object fragment;
    public final int kind;

    public SubscribeChangeListener(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean on = (Boolean) newValue;
        // Any kind other than 0 takes the game-subscription path, so fragment must then be a
        // GameNotificationFragment.
        if (kind == 0) {
            SystemSettings.getInstance().putSetting("key_marketing_notification", on);
            SettingReportHelper.reportSwitchChange("", "marketing_notification", on);
            return true;
        }
        GameNotificationFragment notificationFragment = (GameNotificationFragment) fragment;
        // Without a request manager nothing can be sent, so returning false leaves the switch in
        // its old position.
        if (notificationFragment.reqManager == null) {
            return false;
        }
        notificationFragment.reqManager.runTask(
                new IntValueRunnable(notificationFragment.reqManager, on ? 1 : 0, notificationFragment.pkgName, 5));
        return true;
    }
}
