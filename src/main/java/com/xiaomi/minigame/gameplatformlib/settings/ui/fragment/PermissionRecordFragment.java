/*
 * Shows a mini-game's permission usage records as preference cards. onCreatePreferences parses the
 * app's manifest info from a JSON fragment argument and closes the activity when it is missing.
 * onResume queues a LoadTask on the database executor each time the page resumes.
 * refreshRecordPreferences rebuilds the screen, first reposting itself to the UI executor when it
 * is called off the main thread. The rebuild adds a title entry with the app's name and icon, then
 * shows either the empty hint or one category per entry of mCategories, filled from
 * mRecordHashMap.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.ActivityUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.IconUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThreadUtils;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionRecordTable;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.settings.ui.DrawableCallback;
import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceFragment;
import com.xiaomi.minigame.gameplatformlib.settings.ui.view.ClickableTextPreference;
import com.xiaomi.minigame.gameplatformlib.settings.ui.view.PermissionRecordPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import miuix.core.util.RomUtils;
import miuix.preference.PreferenceCategory;

/**
 * 权限使用记录列表的UI展示
 */
public class PermissionRecordFragment extends BasePreferenceFragment {
    public static final int DEFAULT_VALUE = 0;
    // 卡片列表中可展示的权限种类数组
    public final ArrayList<String> mCategories = new ArrayList<>();
    // 卡片列表中每种权限对应的使用记录数组
    public final HashMap<String, List<PermissionRecordTable>> mRecordHashMap = new HashMap<>();

    /**
     * Copied from mAppManifestInfo once it parses; it is the key used to look up the app's cached
     * icon file.
     */
    public String mPkgName;
    /**
     * Stays null when the arguments are absent or the JSON does not parse, and in that case the
     * activity is finished.
     */
    public ManifestAppInfo mAppManifestInfo;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.app_permission_record, rootKey);
        Bundle args = getArguments();
        if (null != args) {
            // A missing "APP_MANIFEST_INFO" string or unparseable JSON leaves the field null,
            // which the check below handles.
            mAppManifestInfo = GsonUtils.fromJson(args.getString("APP_MANIFEST_INFO"),
                    ManifestAppInfo.class);
        }
        if (null == mAppManifestInfo) {
            LogUtils.e("PermissionRecordFragment",
                    "mAppManifestInfo is null, show permission record activity failed.");
            activity.finish();
        } else {
            mPkgName = mAppManifestInfo.getPackageName();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh load runs on every resume, so records added while the page was paused appear
        // when it comes back.
        Executors.db().execute(new LoadTask(this, 4));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != mAppManifestInfo) {
            setActionBarTitle(mAppManifestInfo.getName());
        }
    }

    /**
     * 刷新所有权限使用记录卡片
     *
     * @param records 待刷新的使用记录数组
     */
    public void refreshRecordPreferences(HashMap<String, List<PermissionRecordTable>> records) {
        // Preference views must be touched on the main thread, so a background caller only
        // schedules UiUpdateTask with the same records and returns.
        if (!ThreadUtils.isMainThread()) {
            Executors.ui().execute(new UiUpdateTask(5, this, records));
        } else if (ActivityUtils.isActivityAvailable(activity)) {
            // Clearing the whole screen first keeps repeated refreshes from stacking duplicate
            // title entries and categories.
            getPreferenceScreen().removeAll();
            ClickableTextPreference titlePref = new ClickableTextPreference(activity);
            titlePref.deskLogVisible = false;
            titlePref.notifyChanged();
            getPreferenceScreen().addPreference(titlePref);

            // 内容条目布局中的标题
            int layoutId = RomUtils.b() > 1 ? R.layout.preference_game_info_os2 :
                    R.layout.preference_game_info;
            // The layout depends on the RomUtils value: it uses the os2 layout when that value is
            // above 1 and the older one otherwise.
            titlePref.setLayoutResource(layoutId);
            titlePref.setTitle(mAppManifestInfo.getName());
            // The bundled icon is shown at once; the cached app icon below replaces it when the
            // async load finishes.
            titlePref.setIcon(R.drawable.ic_tiny_game);
            File iconFile = AppInfoCacheManager.getInstance().getAppInfoCache(mPkgName)
                    .getIconFile(mAppManifestInfo.getIcon());
            Uri iconUri = Uri.fromFile(iconFile);
            if (null != iconUri) {
                IconUtils.getIconDrawableAsync(activity, iconUri,
                        new DrawableCallback(titlePref, iconUri.toString()));
            }

            // The title entry has already been added, so the empty page still shows the app's name
            // and icon above the hint.
            if (null == records || records.isEmpty()) {
                // 小游戏无权限使用记录，显示空页面
                showEmptyText(R.string.setting_permission_record_empty_hint);
                return;
            } else {
                // Hides the empty hint that an earlier refresh with no records may have left
                // visible.
                emptyLayout.setVisibility(View.GONE);
            }

            // The cards follow the order of mCategories, and each list comes from mRecordHashMap
            // rather than from records. A category whose list is missing or empty still gets its
            // heading, with no rows under it.
            for (String name : mCategories) {
                PreferenceCategory category = new PreferenceCategory(activity, null);
                category.setTitle(name);
                getPreferenceScreen().addPreference(category);
                List<PermissionRecordTable> list = mRecordHashMap.get(name);
                if (null == list || list.isEmpty()) {
                    continue;
                }

                for (PermissionRecordTable info : list) {
                    if (null == info) {
                        continue;
                    }
                    PermissionRecordPreference preference = new PermissionRecordPreference(activity,
                            info);
                    // Rows are read-only: a disabled preference takes no clicks.
                    preference.setEnabled(false);
                    category.addPreference(preference);
                }

            }
        }
    }
}
