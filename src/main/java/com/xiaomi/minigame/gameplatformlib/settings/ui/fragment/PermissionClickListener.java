/*
 * Holds one of two sets of fields, set by its two constructors. The game-list form has the manager
 * fragment and the game info. Its click serializes the game into the arguments of a new detail
 * fragment and shows it as a sub-page. The permission-row form has the row's item listener, the
 * row and the detail fragment, and serves onPermissionSelected.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.os.Bundle;

import androidx.preference.Preference;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamepermissionlib.PermissionManager;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceActivity;

import java.util.Collections;

import miuix.preference.TextPreference;

/**
 * Two uses. On the permission manager's game list it opens the tapped game's permissions. On a
 * game's permission list it takes the choice of the allow/block dialog (0 allow, 1 block), stores
 * it and shows it on the row.
 */
public final class PermissionClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Only the first constructor sets managerFragment and appMeteInfo; only the second sets the
     * other three, so the unused fields stay null.
     */
    public final PermissionManagerFragment managerFragment;
    public final AppMeteInfo appMeteInfo;
    public final PermissionDetailFragment.PermissionPreferenceClickListener itemListener;
    public final Preference preference;
    public final PermissionDetailFragment detailFragment;

    public PermissionClickListener(PermissionManagerFragment fragment, AppMeteInfo appMeteInfo) {
        this.managerFragment = fragment;
        this.appMeteInfo = appMeteInfo;
        this.itemListener = null;
        this.preference = null;
        this.detailFragment = null;
    }

    public PermissionClickListener(PermissionDetailFragment.PermissionPreferenceClickListener itemListener,
                                   Preference preference, PermissionDetailFragment fragment) {
        this.managerFragment = null;
        this.appMeteInfo = null;
        this.itemListener = itemListener;
        this.preference = preference;
        this.detailFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference clicked) {
        // Instances from the second constructor have no manager fragment and return false here.
        if (managerFragment == null || managerFragment.activity == null) {
            return false;
        }
        PermissionDetailFragment fragment = new PermissionDetailFragment();
        Bundle args = new Bundle();
        // The whole game info travels as JSON under "APP_META_INFO".
        args.putString("APP_META_INFO", GsonUtils.toJson(appMeteInfo));
        fragment.setArguments(args);
        BasePreferenceActivity.showSubPage(managerFragment.activity, fragment);
        return true;
    }

    /**
     * Reads itemListener, which only the second constructor sets.
     */
    public final void onPermissionSelected(int which) {
        PermissionActionTable table = itemListener.table;
        // Dialog choice 0 (allow) becomes state 1; any other choice becomes state 0 (block). For
        // example, which = 1 gives state 0 and the "block" label.
        int state = which == 0 ? 1 : 0;
        // An unchanged choice skips both the label update and the database write.
        if (table.permissionState == state) {
            return;
        }
        // Updated in place, so the item listener's table shows the new state next time the dialog
        // opens.
        table.permissionState = state;
        if (preference instanceof TextPreference) {
            ((TextPreference) preference).setText(preference.getContext().getString(
                    state == 1 ? R.string.permission_dialog_allow : R.string.permission_dialog_block));
        }
        // Only the package, permission name and state go into the write.
        PermissionActionTable update = new PermissionActionTable(table.packageName, table.permissionName);
        update.permissionState = state;
        // The write goes to the database executor; the row has already changed before it finishes.
        Executors.db().execute(() -> PermissionManager.getInstance().syncInsertOrUpdate(Collections.singletonList(update)));
    }
}
