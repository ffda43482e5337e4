/*
 * Runs on the main thread to put loaded data into a settings fragment, choosing the fragment type
 * and data cast by kind. Kinds 1 and 4 are matched explicitly, and every other kind falls to the
 * record-page branch. So fragment and data must match the kind, or the casts throw
 * ClassCastException. For kind 1 the helper builds one preference row per game and appends it to
 * the fragment's preference screen.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.ActivityUtils;
import com.xiaomi.minigame.gamebaselib.utils.IconUtils;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionRecordTable;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.settings.ui.DrawableCallback;
import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceActivity;

import java.util.HashMap;
import java.util.List;

import miuix.preference.TextPreference;

/**
 * Hands loaded data to a settings screen on the main thread: kind 1 the subscribed games of
 * AppGameMarketingFragment, kind 4 the permission list of PermissionDetailFragment, kind 5 the
 * usage records of PermissionRecordFragment.
 */
public final class UiUpdateTask implements Runnable {
    public final int kind;
    public final Object fragment;
    public final Object data;

    public UiUpdateTask(int kind, Object fragment, Object data) {
        this.kind = kind;
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        switch (kind) {
            case 1:
                showSubscribedGames((AppGameMarketingFragment) fragment, (List<AppMeteInfo>) data);
                return;
            case 4:
                ((PermissionDetailFragment) fragment).updatePermissionList((List<PermissionActionTable>) data);
                return;
            default:
                ((PermissionRecordFragment) fragment)
                        .refreshRecordPreferences((HashMap<String, List<PermissionRecordTable>>) data);
                return;
        }
    }

    /**
     * One row per subscribed game, opening that game's notification settings.
     */
    private static void showSubscribedGames(AppGameMarketingFragment fragment, List<AppMeteInfo> games) {
        // The task may run after the activity is gone, so it returns without touching the screen.
        if (!ActivityUtils.isActivityAvailable(fragment.activity)) {
            return;
        }
        // A null list and an empty list both show the same empty-state text and add no rows.
        if (games == null || games.isEmpty()) {
            fragment.showEmptyText(R.string.no_subscribed_game);
            return;
        }
        for (AppMeteInfo game : games) {
            ManifestAppInfo manifestInfo = game.getManifestInfo();
            String pkgName = manifestInfo.getPackageName();
            TextPreference preference = new TextPreference(fragment.activity);
            // The row key is the game's package name, which the click handler below also passes on
            // as EXTRA_APP.
            preference.setKey(pkgName);
            preference.setTitle(manifestInfo.getName());
            // A bundled icon shows first. The cached icon file is then requested asynchronously
            // and handed to DrawableCallback together with the row and the URI string.
            preference.setIcon(R.drawable.ic_tiny_game);
            Uri iconUri = Uri.fromFile(AppInfoCacheManager.getInstance().getAppInfoCache(pkgName)
                    .getIconFile(manifestInfo.getIcon()));
            int iconSize = fragment.getResources().getDimensionPixelSize(R.dimen.view_dimen_dp_10);
            IconUtils.getIconDrawableAsync(fragment.activity, iconUri, iconSize,
                    new DrawableCallback(preference, iconUri.toString()));
            // The lambda captures this row's pkgName and manifestInfo, so each row opens the
            // notification page of its own game as a sub page of the activity.
            preference.setOnPreferenceClickListener(p -> {
                GameNotificationFragment notificationFragment = new GameNotificationFragment();
                Bundle args = new Bundle();
                args.putString("EXTRA_APP", pkgName);
                args.putString("miui.icon", manifestInfo.getIconUri());
                notificationFragment.setArguments(args);
                BasePreferenceActivity.showSubPage(fragment.activity, notificationFragment);
                return true;
            });
            fragment.getPreferenceScreen().addPreference(preference);
        }
    }
}
