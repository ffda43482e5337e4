/*
 * Lists games with permission data. On creation it obtains a GamePermissionViewModel scoped to
 * this fragment, observes its view-state LiveData and starts a load through a TaskRunnable on the
 * db executor. State 2002 carries the list for showPermissionList, which adds one row per entry
 * that has manifest info. State 2003, like a null or empty list, shows the shared no-data text.
 * Each row's click goes to a PermissionClickListener holding that entry.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.ActivityUtils;
import com.xiaomi.minigame.gamebaselib.utils.IconUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.base.ViewState;
import com.xiaomi.minigame.gameplatformlib.settings.ui.DrawableCallback;
import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceFragment;
import com.xiaomi.minigame.gameplatformlib.settings.viewmodel.GamePermissionViewModel;

import animation.TaskRunnable;

import java.util.Iterator;
import java.util.List;

import miuix.core.util.RomUtils;
import miuix.preference.PreferenceCategory;
import miuix.preference.TextPreference;

public class PermissionManagerFragment extends BasePreferenceFragment {
    public GamePermissionViewModel viewModel;
    public PreferenceCategory permissionCategory;


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.app_permission_manager_list, rootKey);
        permissionCategory = findPreference("key_permission_list_root");
        // The observer is registered only while viewModel is null, so repeated creation on the
        // same instance adds no duplicate observer; the load is still started each time.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(GamePermissionViewModel.class);
            viewModel.viewStateLiveData.observe(this, (Observer<Object>) o -> {
                ViewState viewState = (ViewState) o;
                // States other than 2002 and 2003 are ignored.
                switch (viewState.state) {
                    case 2002:
                        showPermissionList((List) viewState.data);
                        break;
                    //fail 拉取不到数据 或者 出现异常显示通用的空状态
                    case 2003:
                        LogUtils.e("PermissionManagerFragment",
                                "An error occurred, code = " + viewState.code + ", msg = " + viewState.msg);
                        showEmptyText(R.string.recent_play_tip_no_data);
                        break;
                }
            });
        }
        Executors.db().execute(new TaskRunnable(viewModel, 1));
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBarTitle(getString(R.string.setting_permission_manager_title));
    }

    private void showPermissionList(List metaInfoList) {
        // Drops the result if the activity went away during the load.
        if (!ActivityUtils.isActivityAvailable(activity)) {
            return;
        }
        if (metaInfoList == null || metaInfoList.isEmpty()) {
            LogUtils.e("PermissionManagerFragment","Load permission List Success but infos is empty");
            showEmptyText(R.string.recent_play_tip_no_data);
            return;
        }
        Iterator iterator = metaInfoList.iterator();
        while (iterator.hasNext()){
            AppMeteInfo appMeteInfo = (AppMeteInfo)iterator.next();
            // Null entries are skipped, and entries without manifest info get no row.
            if (appMeteInfo == null) {
                continue;
            }
            Preference preference = null;
            ManifestAppInfo manifestInfo = appMeteInfo.getManifestInfo();
            if (manifestInfo == null) {
                preference = null;
            } else {
                preference = new TextPreference(activity);
                // ic_tiny_game shows until the asynchronous load hands the cached game icon to
                // DrawableCallback for this row.
                preference.setIcon(R.drawable.ic_tiny_game);
                preference.setTitle(manifestInfo.getName());
                // 加载游戏图标
                Uri iconUri = Uri.fromFile(AppInfoCacheManager.getInstance().getAppInfoCache(
                        manifestInfo.getPackageName())
                        .getIconFile(manifestInfo.getIcon()));
                int iconSize = getResources().getDimensionPixelSize(R.dimen.view_dimen_dp_10);
                IconUtils.getIconDrawableAsync(activity, iconUri, iconSize,
                        new DrawableCallback(preference, iconUri.toString()));
            }
            if (preference != null && permissionCategory != null) {
                // The os2 layout is used when RomUtils.b() returns more than 1. A row is added
                // only when permissionCategory was found in the XML.
                int layoutRes = RomUtils.b() > 1 ? R.layout.preference_app_manage_info_os2 : R.layout.preference_app_manage_info;
                preference.setLayoutResource(layoutRes);
                preference.setOnPreferenceClickListener(new PermissionClickListener(this,appMeteInfo));
                permissionCategory.addPreference(preference);
            }
        }

    }

}
