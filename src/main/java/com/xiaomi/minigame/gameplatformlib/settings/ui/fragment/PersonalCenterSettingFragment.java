/*
 * Builds the personal-center settings screen. onCreatePreferences reads the package name and two
 * reporting session values from the arguments, binds each XML preference to a listener, and
 * restores both switch states from SystemSettings. It also starts an update check. UpdateListener
 * handles the result, setting the shared UpdateGuideManager flag and swapping the About entry's
 * text provider. handleSecretTap keeps recent tap times in currentPressAboutNumber and adds the
 * developer entry after five taps within two seconds. Whether that entry shows when the page opens
 * depends on the developer flag in DeveloperSettingsUtils.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.preference.SwitchPreference;

import com.xiaomi.market.sdk.ServerType;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.DeveloperSettingsUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.settings.manager.UpdateGuideManager;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PrivacyGameSettingActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import miuix.appcompat.app.ActionBar;
import miuix.appcompat.app.AppCompatActivity;
import miuix.appcompat.internal.app.widget.actionbar.CollapseTitle;
import miuix.appcompat.internal.app.widget.actionbar.ExpandTitle;
import miuix.preference.PreferenceCategory;
import miuix.preference.TextPreference;

public class PersonalCenterSettingFragment extends BasePreferenceFragment {
    private static final String TAG = "PersonalCenterSettingFragment";
    public static final int DEFAULT_VALUE = 0;
    /**
     * Serves as both the preference key in the XML and the SystemSettings key for the stored
     * switch value.
     */
    private static final String KEY_AUTO_FLOATING = "key_auto_floating";
    /**
     * Preference key only; the stored value sits under KEY_CORNER_MARKERS_SWITCH.
     */
    private static final String KEY_CORNER_MARKERS = "key_corner_markers";
    // 角标开关在 SystemSettings 中的存储键
    private static final String KEY_CORNER_MARKERS_SWITCH = "key_corner_markers_switch";
    private static final String KEY_PRIVACY_POLICY = "key_privacy_policy";
    private static final String KEY_FEEDBACK = "key_feedback";
    private static final String KEY_MORE_SETTINGS = "key_more_settings";
    private static final String KEY_SUBSCRIBED_GAMES = "key_subscribed_games";
    private static final String KEY_PERMISSION_MANAGER = "key_permission_manager";
    private static final String KEY_DEVELOPER = "key_developer";
    private static final String KEY_ABOUT = "key_about";
    private static final String KEY_TOP_SHORT_CUT = "key_top_short_cut";
    private static final String KEY_SETTING_ROOT_CATEGORY = "key_setting_root_category";

    /**
     * Null or empty makes onCreatePreferences finish the activity before any preference is bound.
     */
    public String packageName;

    public SwitchPreference mAutoFloatingPreference;
    public SwitchPreference mCornerMarkersPreference;
    public TextPreference mPrivacyPolicyPreference;
    public TextPreference mMoreSettingsPreference;
    public TextPreference mSubscribedGamesPreference;
    public TextPreference mPermissionManagerPreference;
    public TextPreference mDeveloperPreference;
    public TextPreference mTopShortcutPreference;
    public TextPreference mFeedbackPreference;
    public TextPreference mAboutPreference;

    // 当前连续点击“关于小游戏”的时间戳
    public final ArrayList<Long> currentPressAboutNumber = new ArrayList<>();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.app_personal_center_settings, rootKey);
        Bundle args = getArguments();
        if (null != args) {
            // The session id and host runtime are written into the report manager singleton, so
            // later reports from anywhere in the process carry them.
            packageName = args.getString("EXTRA_APP");
            String tenantSessionId = args.getString("tenant_session_id");
            String hostRuntime = args.getString("host_runtime");
            MainProcessPlatformReportManager reportManager = MainProcessPlatformReportManager.getInstance();
            reportManager.tenantSessionId = tenantSessionId;
            reportManager.hostRuntime = hostRuntime;
        }
        // The method returns here, before any findPreference call, so the preference fields stay
        // null when the activity is finishing.
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.e(TAG, "PkgName is null, show personal center settings activity failed.");
            activity.finish();
            return;
        }

        initActionBar();

        PreferenceCategory preferenceCategory = findPreference(KEY_SETTING_ROOT_CATEGORY);
        mTopShortcutPreference = findPreference(KEY_TOP_SHORT_CUT);
        mAutoFloatingPreference = findPreference(KEY_AUTO_FLOATING);
        mCornerMarkersPreference = findPreference(KEY_CORNER_MARKERS);
        mSubscribedGamesPreference = findPreference(KEY_SUBSCRIBED_GAMES);
        mPermissionManagerPreference = findPreference(KEY_PERMISSION_MANAGER);
        mPrivacyPolicyPreference = findPreference(KEY_PRIVACY_POLICY);
        mFeedbackPreference = findPreference(KEY_FEEDBACK);
        mMoreSettingsPreference = findPreference(KEY_MORE_SETTINGS);

        mDeveloperPreference = findPreference(KEY_DEVELOPER);
        mAboutPreference = findPreference(KEY_ABOUT);

        // 不展示反馈入口
        mFeedbackPreference.setVisible(false);

        // Both switch listeners share the preference manager's context and are told apart only by
        // the number passed in, 0 or 1.
        Context prefContext = getPreferenceManager().getContext();
        mAutoFloatingPreference.setOnPreferenceChangeListener(
                new SwitchChangeListener(this, prefContext, 0));
        // Defaults to true, so the switch shows on until a value has been stored.
        boolean enableAutoFloating =
                SystemSettings.getInstance().getBoolean(KEY_AUTO_FLOATING, true);
        mAutoFloatingPreference.setChecked(enableAutoFloating);
        mCornerMarkersPreference.setOnPreferenceChangeListener(
                new SwitchChangeListener(this, prefContext, 1));

        boolean cornerConfigInDatabase = SystemSettings.getInstance()
                .getBoolean(KEY_CORNER_MARKERS_SWITCH,
                        true);
        mCornerMarkersPreference.setChecked(cornerConfigInDatabase);

        // About uses number 1 of SettingItemClickListener; the other entries below use 0 and 2 to
        // 6.
        mAboutPreference.setOnPreferenceClickListener(new SettingItemClickListener(this, 1));

        // 检查更新，结果由 UpdateListener 处理
        UpdateListener updateListener = new UpdateListener(this);
        // With the auto popup turned off, the result reaches the page only through UpdateListener.
        // The staging server is chosen only in staging builds.
        XiaomiUpdateAgent.setUpdateAutoPopup(false);
        XiaomiUpdateAgent.setUpdateListener(updateListener);
        if (DebugUtils.isStaging()) {
            XiaomiUpdateAgent.setServer(ServerType.STAGING);
        }
        XiaomiUpdateAgent.enableDebug(DebugUtils.isDebug());
        XiaomiUpdateAgent.update(activity, false);

        // The developer entry is dropped from the screen unless the flag is already set;
        // handleSecretTap can add it back later.
        if (DeveloperSettingsUtils.getBool(DeveloperSettingsUtils.Key.IS_DEVELOPER)) {
            getPreferenceScreen().addPreference(mDeveloperPreference);
        } else {
            getPreferenceScreen().removePreference(mDeveloperPreference);
        }
        // The privacy policy entry opens its activity through an attached intent rather than a
        // click listener.
        mPrivacyPolicyPreference.setIntent(new Intent(activity, PrivacyGameSettingActivity.class));
        mFeedbackPreference.setOnPreferenceClickListener(new SettingItemClickListener(this, 0));
        mSubscribedGamesPreference.setOnPreferenceClickListener(new SettingItemClickListener(this, 2));
        mPermissionManagerPreference.setOnPreferenceClickListener(
                new SettingItemClickListener(this, 3));
        mMoreSettingsPreference.setOnPreferenceClickListener(new SettingItemClickListener(this, 4));

        // 控件为空时不设置监听器
        if (null != mTopShortcutPreference) {
            mTopShortcutPreference.setOnPreferenceClickListener(
                    new SettingItemClickListener(this, 5));
        }

        if (null != mDeveloperPreference) {
            mDeveloperPreference.setOnPreferenceClickListener(
                    new SettingItemClickListener(this, 6));
        }
    }

    private void initActionBar() {
        // The action bar is touched only while the activity is alive; otherwise the titles keep
        // their defaults.
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            ActionBar actionBar = activity.getAppCompatActionBar();
            if (null != actionBar) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setTitle(getResources().getString(R.string.personal_center_setting_page_title));
                actionBar.e();
                CollapseTitle collapseTitle = actionBar.a();
                // The collapsed and expanded titles get the same kind of TitleClickListener and
                // are made clickable, so a tap works whichever title is showing.
                collapseTitle.c.setOnClickListener(new TitleClickListener(this, 0));
                collapseTitle.c.post(
                        new miuix.appcompat.internal.app.widget.actionbar.a_2(collapseTitle, 0));
                collapseTitle.c.setClickable(true);
                ExpandTitle expandTitle = actionBar.b();
                expandTitle.c.setOnClickListener(new TitleClickListener(this, 0));
                expandTitle.c.post(
                        new miuix.appcompat.internal.app.widget.actionbar.b(expandTitle, 0));
                expandTitle.c.setClickable(true);
            }
        }
    }

    /**
     * 处理点击“关于小游戏”的人机交互逻辑
     */
    public static void handleSecretTap(PersonalCenterSettingFragment fragment) {
        long timeStamp = System.currentTimeMillis();
        ArrayList<Long> pressTimes = fragment.currentPressAboutNumber;
        // 长度达到5时，删除最早的点击事件
        if (pressTimes.size() == 5) {
            pressTimes.remove(0);
        }
        pressTimes.add(timeStamp);
        if (pressTimes.size() == 5) {
            // Measures from the oldest of the five taps. Taps at 0, 500, 1000, 1500 and 2100 ms
            // span 2100 and do not trigger. A sixth tap at 2200 drops the 0 entry, spans 1700 and
            // triggers.
            long timeInterval = timeStamp - pressTimes.get(0);
            if (timeInterval < 2000) {
                // 进入开发者模式
                DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.IS_DEVELOPER,
                        Boolean.toString(true));
                Toast.makeText(fragment.activity, "进入调试模式", Toast.LENGTH_SHORT).show();
                fragment.getPreferenceScreen().addPreference(fragment.mDeveloperPreference);
                // Clearing the list means any later trigger needs five new taps.
                pressTimes.clear();
                return;
            }
        }
    }

    /**
     * 对更新结果进行分类处理
     */
    public static class UpdateListener implements XiaomiUpdateListener {
        /**
         * The listener is handed to the static update agent, so a weak reference lets the fragment
         * be collected; a result that arrives after that is ignored.
         */
        public final WeakReference<PersonalCenterSettingFragment> fragmentRef;

        public UpdateListener(PersonalCenterSettingFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onUpdateReturned(int updateResult, UpdateResponse updateInfo) {
            PersonalCenterSettingFragment theFragment = fragmentRef.get();
            if (null == theFragment) {
                return;
            }
            if (DebugUtils.isDebug()) {
                LogUtils.i(TAG, "Check MiniGame " +
                        "update status = " + updateResult);
            }
            // 0 means an update was found, 1 means none, 2 to 4 are network or server errors and 5
            // is a local apk failure. Any other code changes nothing.
            switch (updateResult) {
                // 找到了更新
                case 0 -> {
                    int newVersionCode = updateInfo.versionCode;
                    // The -1 default makes any first found version count as newer. For example, a
                    // stored 100 and a new 101 reset "user_clicked_about", while a repeat of 101
                    // leaves it alone.
                    int origin = CacheManager.getCache(TAG)
                            .getInt("update_version_code", -1);
                    CacheManager.getCache(TAG).putInt("update_version_code",
                            newVersionCode);

                    // 检测到更高版本的更新时，重置“关于”的点击状态
                    if (newVersionCode > origin) {
                        CacheManager.getCache(TAG)
                                .putBoolean("user_clicked_about", false);
                    }
                    // Global flag read through UpdateGuideManager; each branch below sets it, and
                    // only this one sets it to true.
                    UpdateGuideManager.getInstance().isUpdate = true;

                    TextPreference aboutPreference = theFragment.mAboutPreference;
                    // Swaps the text provider and calls notifyChanged so the About row redraws
                    // with its has-update state.
                    aboutPreference.g = new AboutTextProvider(theFragment, true);
                    aboutPreference.notifyChanged();
                }
                // 没有找到更新
                case 1 -> {
                    // 没有发现更新时，清除更新标记
                    UpdateGuideManager.getInstance().isUpdate = false;
                    TextPreference aboutPreference = theFragment.mAboutPreference;
                    aboutPreference.g = new AboutTextProvider(theFragment, false);
                    aboutPreference.notifyChanged();
                }
                // 网络或服务器错误
                case 2, 3, 4 -> {
                    LogUtils.e(TAG, "Network or server error");
                    AppCompatActivity theActivity = theFragment.activity;
                    // The toast is skipped when the activity is finishing or destroyed, but the
                    // flag and the About text are still reset.
                    if (null != theActivity && !theActivity.isFinishing() &&
                            !theActivity.isDestroyed()) {
                        Toast.makeText(theFragment.activity,
                                        R.string.setting_check_update_fail,
                                        Toast.LENGTH_SHORT)
                                .show();
                    }
                    UpdateGuideManager.getInstance().isUpdate = false;
                    TextPreference aboutPreference = theFragment.mAboutPreference;
                    aboutPreference.g = new AboutTextProvider(theFragment, false);
                    aboutPreference.notifyChanged();
                }
                // Handles a failure to read the local apk the same way as a network error,
                // differing only in the log message.
                case 5 -> {
                    LogUtils.e(TAG, "Failed to get local apk " +
                            "information");
                    AppCompatActivity theActivity = theFragment.activity;
                    if (null != theActivity && !theActivity.isFinishing() &&
                            !theActivity.isDestroyed()) {
                        Toast.makeText(theFragment.activity,
                                        R.string.setting_check_update_fail,
                                        Toast.LENGTH_SHORT)
                                .show();
                    }
                    UpdateGuideManager.getInstance().isUpdate = false;
                    TextPreference aboutPreference = theFragment.mAboutPreference;
                    aboutPreference.g = new AboutTextProvider(theFragment, false);
                    aboutPreference.notifyChanged();
                }
            }
        }
    }
}
