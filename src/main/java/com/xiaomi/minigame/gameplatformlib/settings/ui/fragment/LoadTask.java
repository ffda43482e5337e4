/*
 * Runs a background query for one of three settings screens, chosen by kind, and hands the result
 * to that screen. Kind 1 filters the installed games by a per-game subscription setting and passes
 * the list to the UI thread. Kind 3 asks the permission service for a game's decisions. Every
 * other kind reads usage records, sorts them and then, on the UI thread, rebuilds the record
 * fragment's day-grouped map and category list before refreshing it.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.content.Context;
import android.text.format.DateUtils;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamepermissionlib.IPermissionActionIPC;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionRecordTable;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Loads a settings screen's data off the main thread, then hands it on: kind 1 the installed games
 * the user subscribed to (AppGameMarketingFragment), kind 3 a game's permission decisions
 * (PermissionDetailFragment), kind 4 a game's permission usage records grouped by day
 * (PermissionRecordFragment).
 */
public final class LoadTask implements Runnable {
    /**
     * Held as Object because the fragment type depends on kind; each branch casts it, so a
     * mismatched pair fails with ClassCastException.
     */
    public final Object fragment;
    public final int kind;

    public LoadTask(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                List<AppMeteInfo> installed = GameDownloadInstallManager.getInstance().getInstalledGameList();
                ArrayList<AppMeteInfo> subscribed = new ArrayList<>();
                if (installed != null) {
                    // Null entries and entries without manifest info are skipped, not counted as
                    // subscribed.
                    for (AppMeteInfo info : installed) {
                        // The setting key is the package name followed by the suffix; for example,
                        // "com.example.game_key_subscribe_app_notification_switch". A game with no
                        // stored value counts as not subscribed.
                        if (info != null && info.getManifestInfo() != null && SystemSettings.getInstance().getSetting(
                                info.getManifestInfo().getPackageName() + "_key_subscribe_app_notification_switch", false)) {
                            subscribed.add(info);
                        }
                    }
                }
                Executors.ui().execute(new UiUpdateTask(1, fragment, subscribed));
                return;
            }
            case 3: {
                PermissionDetailFragment detailFragment = (PermissionDetailFragment) fragment;
                List<PermissionActionTable> actions = permissionIpc()
                        .syncQueryPermissionByPackageName(detailFragment.packageName);
                // Called on the worker thread, straight from this task.
                detailFragment.updatePermissionList(actions);
                return;
            }
            // Every kind other than 1 and 3 lands here and treats the fragment as a
            // PermissionRecordFragment.
            default: {
                PermissionRecordFragment recordFragment = (PermissionRecordFragment) fragment;
                List<PermissionRecordTable> records = permissionIpc().syncRecordQuery(recordFragment.mPkgName);
                Context context = recordFragment.getContext();
                // A detached fragment has no context for the day titles, so the result is dropped
                // and nothing is posted.
                if (context == null) {
                    return;
                }
                // Copying into a fresh list turns a null result into an empty one and keeps the
                // sort off the list the service returned.
                ArrayList<PermissionRecordTable> sorted = new ArrayList<>();
                if (records != null) {
                    sorted.addAll(records);
                }
                // Newest first, one category a day.
                Collections.sort(sorted, (a, b) -> Long.compare(b.getRecordTime(), a.getRecordTime()));
                Executors.ui().execute(() -> {
                    recordFragment.mCategories.clear();
                    recordFragment.mRecordHashMap.clear();
                    for (PermissionRecordTable record : sorted) {
                        String day = dayTitle(context, record.getRecordTime());
                        List<PermissionRecordTable> list = recordFragment.mRecordHashMap.get(day);
                        // Because records arrive newest first, each day is appended to mCategories
                        // at its first record, so the categories run from newest to oldest.
                        if (list == null) {
                            list = new ArrayList<>();
                            recordFragment.mRecordHashMap.put(day, list);
                            recordFragment.mCategories.add(day);
                        }
                        list.add(record);
                    }
                    recordFragment.refreshRecordPreferences(recordFragment.mRecordHashMap);
                });
                return;
            }
        }
    }

    private static IPermissionActionIPC permissionIpc() {
        return IPCSingletonManager.getInstance().get(IPermissionActionIPC.class);
    }

    /**
     * Titles a record's day. Yesterday is detected by shifting the time forward one day: a record
     * made late yesterday plus one day falls on today.
     */
    private static String dayTitle(Context context, long time) {
        if (DateUtils.isToday(time)) {
            return context.getString(R.string.setting_permission_record_date_today);
        }
        if (DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)) {
            return context.getString(R.string.setting_permission_record_date_yesterday);
        }
        // Older days get a numeric year-month-day in the default locale and time zone; a new
        // formatter is made per call.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
