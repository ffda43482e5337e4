/*
 * Shows one game's notification settings. It reads the package name and icon URL from the fragment
 * arguments and builds a MsgSettingReqManager whose listener feeds results back. It asks that
 * manager for the settings on creation and again on every onStart. Listener callbacks that touch
 * the UI move to the UI thread and go through updateSubscribeState, which checks the subscribe
 * switch, enables or disables the display and message-type categories, and keeps mSubscribed as
 * the last applied state. A subscribe change is also cached in SystemSettings and reported, and
 * onDestroy clears the listener field on the manager.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.preference.SwitchPreference;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.IconUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCache;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.NotifyDialogHelper;
import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.settings.helper.SettingReportHelper;
import com.xiaomi.minigame.gameplatformlib.settings.manager.MsgSettingReqManager;
import com.xiaomi.minigame.gameplatformlib.settings.manager.SubscribeCallback;
import com.xiaomi.minigame.gameplatformlib.settings.ui.DrawableCallback;
import com.xiaomi.minigame.gameplatformlib.settings.ui.LoadIconTask;

import java.util.ArrayList;

import miuix.appcompat.app.AppCompatActivity;
import miuix.core.util.RomUtils;
import miuix.preference.PreferenceCategory;
import miuix.preference.PreferenceFragment;

public class GameNotificationFragment extends PreferenceFragment {

    private static final String TAG = "GameNotificationFragment";
    public static final int DEFAULT_VALUE = 0;

    public String pkgName;
    public String mIconUrl;
    public MsgSettingReqManager reqManager;

    public SwitchPreference mNotificationSwitchPreference;

    public PreferenceCategory mDisplayCategory;
    public PreferenceCategory mMessageTypeCategory;
    public AppCompatActivity mActivity;
    public SwitchPreference mSubscribePreference;
    public LoadIconTask mIconTask;

    // 标记订阅状态，给到通知权限弹窗用的
    public boolean mSubscribed;

    /**
     * Stays true until the first onLoadFinished. While it is true, updateSubscribeState does not
     * open the notification-permission dialog when the state becomes subscribed.
     */
    public boolean isFirstLoad = true;

    /**
     * Returns false when mActivity is null (before onCreatePreferences assigns it), finishing or
     * destroyed. Each listener callback that touches preferences checks this first.
     */
    public static boolean isActivityAlive(GameNotificationFragment fragment) {
        return fragment.mActivity != null && !fragment.mActivity.isFinishing() && !fragment.mActivity.isDestroyed();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.app_game_settings, rootKey);
        // The host must be a miuix AppCompatActivity or this cast throws. mActivity is then used
        // for finishing, the action bar and the liveness checks.
        mActivity = (AppCompatActivity) getActivity();

        // 获取通知设置的包名
        Bundle arguments = getArguments();
        if (arguments != null) {
            pkgName = arguments.getString("EXTRA_APP");
            mIconUrl = arguments.getString("miui.icon");
        }
        // Nothing can be loaded or stored without a package, so the screen closes. The early
        // return leaves reqManager and every preference field null.
        if (TextUtils.isEmpty(pkgName)) {
            Log.e(TAG, "PkgName is null, show app settings activity failed.");
            mActivity.finish();
            return;
        }

        String title = mActivity.getResources().getString(R.string.app_setting_subscribe_title);
        ActionBar actionBar = mActivity.getAppCompatActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(title);
        }

        // The manager is built once per fragment instance. It holds the package, a data list sized
        // for three entries, an empty cache list and the listener below, and loading starts as
        // false.
        if (reqManager == null) {
            Context context = getPreferenceManager().getContext();
            MsgSettingReqManager manager = new MsgSettingReqManager();
            manager.loading = false;
            manager.context = context;
            manager.listener = new MsgSettingReqManager.OnLoadDataListener() {

                @Override
                public void onLoadFinished() {
                    // Re-applies mSubscribed unchanged with needReport false, so the UI matches
                    // the known state without reporting. isFirstLoad is cleared even when the
                    // activity is gone.
                    if (isActivityAlive(GameNotificationFragment.this)) {
                        mActivity.runOnUiThread(() ->
                                updateSubscribeState(mSubscribed, false));
                    }
                    isFirstLoad = false;
                }

                /**
                 * 更新订阅设置
                 * @param subscribed 是否订阅
                 */
                @Override
                public void onSubscribeChanged(int subscribed, String source) {
                    // 订阅状态缓存到SystemSettings
                    final String subscribeKey = pkgName + "_key_subscribe_app_notification_switch";
                    // The key is per package: the package name followed by
                    // "_key_subscribe_app_notification_switch"; true means subscribed.
                    SystemSettings.getInstance().putSetting(subscribeKey, subscribed == 1);

                    // ui线程切换
                    Executors.ui().execute(() -> {
                        if (isActivityAlive(GameNotificationFragment.this)) {
                            // Only exactly 1 counts as subscribed; 0, 2 or any other value
                            // unchecks the switch. With needReport true, the two display switches
                            // are reported.
                            updateSubscribeState(subscribed == 1, true);
                        }
                    });

                    //上报消息推送订阅或取消行为统计
                    int state = (subscribed == 1) ? 1 : 0;
                    // The reported action follows the same test as the cached flag: 1 reports
                    // "subscribed" and anything else "unsubscribed". The caller's source is passed
                    // through unchanged.
                    MainProcessPlatformReportManager.getInstance().reportSubscribeAction(
                            pkgName, source, (state == 1 ? "subscribed" : "unsubscribed"), false);
                }

                @Override
                public void onError(String msg) {
                    Log.e(TAG, msg);
                }

                @Override
                public void onRequestFailed(String msg) {
                    // A failed request resets the switch to mSubscribed, the last state
                    // updateSubscribeState applied, without reporting.
                    Executors.ui().execute(() -> {
                        if (isActivityAlive(GameNotificationFragment.this)) {
                            updateSubscribeState(mSubscribed, false);
                        }
                    });
                }
            };
            manager.pkgName = pkgName;
            manager.dataList = new ArrayList<>(3);
            manager.cacheList = new ArrayList<>();
            reqManager = manager;
        }
        // Runs on every creation once the manager exists; onStart sends a second request with a
        // different callback argument.
        reqManager.requestSettings(pkgName, new SubscribeCallback(reqManager, 0));

        mDisplayCategory = findPreference("key_category_display");
        mSubscribePreference = findPreference("key_subscribe_notification");

        // When RomUtils.b() returns more than 1, the subscribe row uses the os2 layout.
        if (RomUtils.b() > 1) {
            mSubscribePreference.setLayoutResource(R.layout.preference_app_game_subscribe_os2);
        }

        // Icon sources are tried in order: first the cached manifest icon file, loaded by the
        // LoadIconTask kept in mIconTask, then the miui.icon URL from the arguments. If neither is
        // available, no icon is loaded.
        AppInfoCache cache = AppInfoCacheManager.getInstance().getAppInfoCache(pkgName);
        ManifestAppInfo mManifestInfo = AppInfoCacheManager.getInstance().getAppInfoCache(pkgName).getManifestAppInfo();
        Uri iconUri = null;
        if (mManifestInfo != null) {
            iconUri = Uri.fromFile(cache.getIconFile(mManifestInfo.getIcon()));
        }
        if (iconUri != null) {
            if (mIconTask == null) {
                mIconTask = new LoadIconTask(mActivity, mSubscribePreference);
            }
            LogUtils.i(TAG, "mLoadIconTask load icon, iconUri = " + iconUri);
            mIconTask.execute(iconUri);
        } else if (!TextUtils.isEmpty(mIconUrl)) {
            LogUtils.i(TAG, "IconUtils.getIconDrawableAsync load icon mIconUrl = " + mIconUrl);
            IconUtils.getIconDrawableAsync(mActivity, Uri.parse(mIconUrl), new DrawableCallback(mSubscribePreference, mIconUrl));
        }

        mSubscribePreference.setOnPreferenceChangeListener(new SubscribeChangeListener(this, 1));

        // updateSubscribeState null-checks both categories before enabling or disabling them.
        mMessageTypeCategory = findPreference("key_category_message_type");
    }

    @Override
    public void onStart() {
        super.onStart();
        // reqManager is null when onCreatePreferences returned early for a missing package (the
        // activity is then finishing), so the refresh is skipped.
        if (reqManager != null) {
            reqManager.requestSettings(pkgName, new SubscribeCallback(reqManager, 1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the manager's reference to the anonymous listener, whose callbacks capture this
        // fragment; the manager itself is kept.
        if (reqManager != null && reqManager.listener != null) {
            reqManager.listener = null;
        }
    }

    /**
     * Must run on the UI thread. It checks the switch, enables both categories when subscribed and
     * disables them otherwise. With needReport, it reports notification_bar_alert and
     * desktop_icon_badge as the new state, but only if the display category exists. Example: with
     * mSubscribed false and isFirstLoad false, calling (true, true) shows the permission dialog,
     * enables both categories, reports two true values and sets mSubscribed to true.
     */
    public final void updateSubscribeState(boolean subscribed, boolean needReport) {
        mSubscribePreference.setChecked(subscribed);
        if (!subscribed) {
            if (mDisplayCategory != null) {
                mDisplayCategory.setEnabled(false);
                if (needReport) {
                    SettingReportHelper.reportSwitchState(pkgName, "notification_bar_alert", false);
                    SettingReportHelper.reportSwitchState(pkgName, "desktop_icon_badge", false);
                }
            }
            if (mMessageTypeCategory != null) {
                mMessageTypeCategory.setEnabled(false);
            }
        } else {
            // 由未订阅变为订阅且非首次加载时，弹出通知权限弹窗
            if (!mSubscribed && !isFirstLoad) {
                NotifyDialogHelper.getInstance().showPermissionDialogIfNeeded(getActivity());
            }
            if (mDisplayCategory != null) {
                mDisplayCategory.setEnabled(true);
                if (needReport) {
                    SettingReportHelper.reportSwitchState(pkgName, "notification_bar_alert", true);
                    SettingReportHelper.reportSwitchState(pkgName, "desktop_icon_badge", true);
                }
            }
            if (mMessageTypeCategory != null) {
                mMessageTypeCategory.setEnabled(true);
            }
        }
        // Stored last so that the dialog check above compares against the previous state.
        // Assigning it earlier would make that check always fail.
        mSubscribed = subscribed;
    }
}
