/*
 * Maps each personal-center settings row, by kind, to its destination. Some kinds start
 * activities; others push sub-pages with BasePreferenceActivity. The About row also records in the
 * shared cache that About was opened. It then rebuilds the row's text provider so the new-version
 * hint goes away.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.preference.Preference;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackActivity;
import com.xiaomi.minigame.gameplatformlib.settings.manager.UpdateGuideManager;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.AboutMiniGameActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.DeveloperPreferenceActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PermissionManagerActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceActivity;

import miuix.appcompat.app.AppCompatActivity;

/**
 * The rows of the personal-center settings: 0 feedback, 1 about, 2 subscribed games, 3 permission
 * manager, 4 more settings, 5 top shortcut (the app's system settings, where the shortcut
 * permission is), 6 developer options.
 */
public final class SettingItemClickListener implements Preference.OnPreferenceClickListener {
    public final PersonalCenterSettingFragment fragment;
    public final int kind;

    public SettingItemClickListener(PersonalCenterSettingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Every destination needs the activity; without one the click is not handled.
        AppCompatActivity activity = fragment.activity;
        if (activity == null) {
            return false;
        }
        switch (kind) {
            case 0:
                FeedbackActivity.startFeedbackActivity(activity, 1, fragment.packageName, null, "setting");
                return true;
            case 1:
                // Opening About counts as having seen the new-version hint.
                CacheManager.getCache("PersonalCenterSettingFragment").putBoolean("user_clicked_about", true);
                // The flag was just stored as true, so the new AboutTextProvider returns empty
                // text even when an update exists.
                fragment.mAboutPreference.g = new AboutTextProvider(fragment, UpdateGuideManager.getInstance().isUpdate);
                // Redraws the About row so the cleared hint shows at once.
                fragment.mAboutPreference.notifyChanged();
                activity.startActivity(new Intent(activity, AboutMiniGameActivity.class));
                return true;
            case 2:
                // Subscribed games and more settings open inside the current settings activity as
                // sub-pages, not as new activities.
                BasePreferenceActivity.showSubPage(activity, new AppGameMarketingFragment());
                return true;
            case 3:
                activity.startActivity(new Intent(activity, PermissionManagerActivity.class));
                return true;
            case 4:
                BasePreferenceActivity.showSubPage(activity, new MoreSettingsFragment());
                return true;
            case 5:
                // Caught because the system might have no activity for the app-details screen; the
                // failure is only logged and the click still counts as handled.
                try {
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)));
                } catch (Exception e) {
                    LogUtils.e("PersonalCenterSettingFragment", "open app settings failed", e);
                }
                return true;
            default:
                // Kind 6 and any other value not listed above open developer options.
                activity.startActivity(new Intent(activity, DeveloperPreferenceActivity.class));
                return true;
        }
    }
}
