/*
 * Shows permission details for one game, passed as JSON under APP_META_INFO. The screen has a
 * header row with the game's name, version and cached icon, a permission-record row, a per-package
 * ad-recommendation switch and a list of recorded permissions. Records are loaded by a LoadTask on
 * the db executor each time the view is created. updatePermissionList accepts them from any thread
 * and builds one text row per record on the main thread. Tapping a row opens an allow/block choice
 * dialog, and SettingsHelper.isDialogShowing, set by the dialog's show and dismiss listeners,
 * keeps a second dialog from opening.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;

import com.xiaomi.minigame.gamebaselib.PermissionDescUtils;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.ActivityUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.IconUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThemeUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThreadUtils;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.DialogActionListener;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.settings.helper.SettingsHelper;
import com.xiaomi.minigame.gameplatformlib.settings.manager.DialogConfirmListener;
import com.xiaomi.minigame.gameplatformlib.settings.ui.DrawableCallback;
import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import miuix.appcompat.app.AlertDialog;
import miuix.core.util.RomUtils;
import miuix.preference.PreferenceCategory;
import miuix.preference.TextPreference;

public class PermissionDetailFragment extends BasePreferenceFragment {

    public AppMeteInfo appMetaInfo;
    public Preference gameInfoPreference;
    public String packageName;
    public SwitchPreference recommendAdPreference;
    public PreferenceCategory permissionListCategory;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.app_permission_detail, rootKey);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String appMetaInfoStr = arguments.getString("APP_META_INFO");
            appMetaInfo = GsonUtils.fromJson(appMetaInfoStr, AppMeteInfo.class);
        }
        // Without meta info the screen closes, and the early return leaves every preference field
        // null.
        if (appMetaInfo == null) {
            LogUtils.e("PermissionDetailFragment", "AppMetaInfo is null, show app settings activity failed.");
            activity.finish();
            return;
        }

        gameInfoPreference = findPreference("key_game_info");
        ManifestAppInfo manifestInfo = appMetaInfo.getManifestInfo();

        // When RomUtils.b() returns more than 1, the header uses the os2 layout.
        if (RomUtils.b() > 1) {
            gameInfoPreference.setLayoutResource(R.layout.preference_game_info_os2);
        }

        // Without manifest info, the header shows the same error string as both title and summary,
        // no icon is loaded and packageName stays null.
        if (manifestInfo == null) {
            gameInfoPreference.setTitle(R.string.account_info_load_user_authenticated_error);
            gameInfoPreference.setSummary(R.string.account_info_load_user_authenticated_error);
        } else {
            packageName = manifestInfo.getPackageName();
            Uri iconUri = Uri.fromFile(AppInfoCacheManager.getInstance().getAppInfoCache(packageName).getIconFile(manifestInfo.getIcon()));
            // The icon is requested at the view_dimen_dp_10 size in pixels. The target row and the
            // URI's string form go to DrawableCallback.
            if (iconUri != null && activity != null) {
                int size = getResources().getDimensionPixelSize(R.dimen.view_dimen_dp_10);
                IconUtils.getIconDrawableAsync(activity, iconUri, size,
                        new DrawableCallback(gameInfoPreference, iconUri.toString()));
            }
            gameInfoPreference.setTitle(manifestInfo.getName());
            gameInfoPreference.setSummary(getString(R.string.setting_game_info_version, manifestInfo.getVersionName()));
        }

        TextPreference permissionRecordPreference = findPreference("key_permission_record");
        // The record row's clicks and the ad switch's changes use the same
        // PermissionRecordListener class, each through its own instance.
        permissionRecordPreference.setOnPreferenceClickListener(new PermissionRecordListener(this));

        recommendAdPreference = findPreference("key_recommend_ad");
        recommendAdPreference.setOnPreferenceChangeListener(new PermissionRecordListener(this));

        // The key is the package name with key_recommend_ad appended directly, without a
        // separator; com.example.game gives com.example.gamekey_recommend_ad. A missing setting
        // reads as true.
        recommendAdPreference.setChecked(SystemSettings.getInstance().getSetting(packageName + "key_recommend_ad", true));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBarTitle(getString(R.string.setting_permission_manager_title));

        // Records load on the db executor and come back through updatePermissionList. Rows kept
        // from an earlier view are cleared first so the reload does not add them twice.
        if (permissionListCategory != null) {
            permissionListCategory.removeAll();
        }
        Executors.db().execute(new LoadTask(this, 3));
    }

    /**
     * Callable from any thread: off the main thread it reposts itself through a UiUpdateTask on
     * the UI executor and returns, so all preference work happens on the main thread. A non-empty
     * list creates the key_permission_list category on first use and appends one row per non-null
     * record; rows are added, not replaced. A null or empty list removes the category and nulls
     * the field, so the next non-empty load recreates it.
     */
    public final void updatePermissionList(List<PermissionActionTable> permissionSet) {
        if (!ThreadUtils.isMainThread()) {
            Executors.ui().execute(new UiUpdateTask(4, this, permissionSet));
            return;
        }

        // The activity may have gone while the records loaded; the update is then dropped.
        if (!ActivityUtils.isActivityAvailable(activity)) {
            LogUtils.w("PermissionDetailFragment",
                    "PermissionDetailFragment owner activity already gone, ignore UI update");
            return;
        }

        if (permissionSet != null && !permissionSet.isEmpty()) {
            if (permissionListCategory == null) {
                permissionListCategory = new PreferenceCategory(activity, null);
                permissionListCategory.setKey("key_permission_list");
                permissionListCategory.setTitle(R.string.setting_permission_list_title);
                getPreferenceScreen().addPreference(permissionListCategory);
            }

            for (PermissionActionTable permissionActionTable : permissionSet) {
                Preference preference = createPermissionPreference(permissionActionTable);
                if (preference != null) {
                    permissionListCategory.addPreference(preference);
                }
            }
            return;
        }

        LogUtils.i("PermissionDetailFragment", "No permission granted");
        PreferenceGroup preferenceGroup = permissionListCategory;
        if (preferenceGroup != null) {
            preferenceGroup.removeAll();
            getPreferenceScreen().removePreference(permissionListCategory);
            permissionListCategory = null;
        }
    }

    /**
     * Returns null for a null record, and updatePermissionList skips it. Otherwise the title is
     * the mapped string resource when PermissionDescUtils.permissionDescMap lists the name. If
     * not, it is the system permission label, or the default description when the PackageManager
     * does not know the name. The row text reads allow or block according to isPermissionGranted.
     */
    private Preference createPermissionPreference(PermissionActionTable item) {
        TextPreference textPreference;
        if (item == null) {
            textPreference = null;
        } else {
            textPreference = new TextPreference(activity);
            Context context = activity;
            String permissionName = item.permissionName;
            // 优先取内置的权限描述，否则取系统权限的label
            HashMap descMap = PermissionDescUtils.permissionDescMap;
            int labelRes;
            CharSequence label = null;
            if (descMap.containsKey(permissionName)) {
                labelRes = (Integer) descMap.get(permissionName);
            } else {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    label = packageManager.getPermissionInfo(permissionName, 0).loadLabel(packageManager);
                    labelRes = 0;
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtils.e("PermissionDescUtils", "getPermissionInfo info exception!" + permissionName, e);
                    labelRes = com.xiaomi.minigame.gamebaselib.R.string.default_permission_description;
                }
            }
            // A non-null label wins. For a mapped or unknown name, label stays null and labelRes
            // gives the string resource.
            textPreference.setTitle(label != null ? label : getString(labelRes));
            int desc = item.isPermissionGranted() ? R.string.permission_dialog_allow:R.string.permission_dialog_block;
            textPreference.setText(textPreference.getContext().getString(desc));
            textPreference.setOnPreferenceClickListener(new PermissionPreferenceClickListener(this,item));
        }
        return textPreference;
    }

    /**
     * Holds the fragment weakly, so a row's listener does not keep a closed fragment reachable.
     * Each click re-reads the fragment and returns false if it is gone or its activity is
     * unavailable.
     */
    public static class PermissionPreferenceClickListener implements Preference.OnPreferenceClickListener {
        public final WeakReference fragmentRef;
        public final PermissionActionTable table;

        public PermissionPreferenceClickListener(PermissionDetailFragment fragment, PermissionActionTable table) {
            fragmentRef = new WeakReference(fragment);
            this.table = table;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference) {
            PermissionDetailFragment fragment = (PermissionDetailFragment) fragmentRef.get();
            if (fragment == null || !ActivityUtils.isActivityAvailable(fragment.activity)){
                return false;
            }
            PermissionActionTable table = this.table;
            if (table == null) {
                return false;
            }
            Context context = fragment.activity;
            CharSequence title = preference.getTitle();
            // Index 0 is allow and 1 is block, matching the items array, so a granted permission
            // preselects 0 and a blocked one 1.
            int checkedItem = !table.isPermissionGranted() ? 1 : 0;
            PermissionClickListener clickListener = new PermissionClickListener(this, preference, fragment);
            // SettingsHelper.isDialogShowing is static, so any dialog marked as showing makes the
            // click return true without opening another.
            if (SettingsHelper.isDialogShowing) {
                return true;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, ThemeUtils.getAlertDialogTheme());
            builder.h();
            builder.g();
            builder.J(title);
            String[] items = {context.getString(R.string.permission_dialog_allow),
                    context.getString(R.string.permission_dialog_block)};
            // 记录弹窗中当前选中的选项
            int[] selected = {checkedItem};
            builder.H(items, checkedItem, new DialogActionListener(selected, 3));
            // The choice listener and the confirm listener receive the same one-element array, so
            // an index written through one is what the other sees.
            builder.C(R.string.user_feedback_center_confirm,
                    new DialogConfirmListener(1, clickListener, selected));
            builder.t(R.string.user_feedback_center_cancel, null);
            // y takes the dismiss listener and B the show listener (as for the upgrade dialog).
            builder.y(dialogInterface -> SettingsHelper.isDialogShowing = false);
            builder.B(dialogInterface -> SettingsHelper.isDialogShowing = true);
            builder.b().show();
            return true;
        }
    }

}
