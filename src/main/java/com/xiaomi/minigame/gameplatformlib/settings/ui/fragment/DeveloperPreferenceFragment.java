/*
 * Developer-mode screen. Widgets from the XML list report edits to onPreferenceChange, which
 * writes each value through DeveloperSettingsUtils and offers a restart dialog once. The master
 * switch shows or hides the three groups, and turning it off resets every sub-setting to its
 * default. On back or any menu item, saveSettings writes every widget's state and checkChanges
 * compares pendingValues with storage: it finishes the activity when nothing differs and otherwise
 * forces the restart dialog. The menu provider is added in onStart and removed in onStop.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.xiaomi.minigame.gamebaselib.constants.Environment;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DeveloperSettingsUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedebuggerlib.constants.EngineType;
import com.xiaomi.minigame.gamefeaturelib.account.UnderageDialogClickListener;
import com.xiaomi.minigame.gameplatformlib.R;

import java.util.HashMap;
import java.util.Map;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.AppCompatActivity;
import miuix.preference.DropDownPreference;
import miuix.preference.PreferenceFragment;
import miuix.preference.TextPreference;

public class DeveloperPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
    public static final int DEFAULT_VALUE = 0;

    public AppCompatActivity activity;
    public SwitchPreference developerSwitch;
    public PreferenceCategory selectGroup, switchGroup, otherGroup;
    public DropDownPreference engineTypePreference, environmentPreference;
    public SwitchPreference closeDynamicSwitch, debugEnableSwitch, vConsoleSwitch, performanceAnalyzerSwitch;
    public TextPreference fetchOaidPreference, fetchCloudConfigPreference;

    /**
     * Set once any restart dialog is shown. After that, change-driven calls, which pass isFinish
     * false, skip the dialog, while exit-time calls still show it.
     */
    public boolean restartDialogShown = false;
    /**
     * Values are expected to be Boolean or String. getBooleanValue reads anything else as false,
     * and checkChanges treats any other type as a change.
     */
    public final HashMap<DeveloperSettingsUtils.Key, Object> pendingValues = new HashMap<>();
    /**
     * Kept so that onStop removes the same instance that onStart added.
     */
    private MenuProvider menuProvider;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.app_setting_developer, rootKey);
        // This class does not extend the base fragment, so it takes its host here; the cast
        // requires an AppCompatActivity.
        activity = (AppCompatActivity) getActivity();
        developerSwitch = (SwitchPreference) findPreference("key_is_developer");
        selectGroup = (PreferenceCategory) findPreference("key_select_group");
        engineTypePreference = (DropDownPreference) findPreference("key_engine_type");
        environmentPreference = (DropDownPreference) findPreference("api_environment_config");
        switchGroup = (PreferenceCategory) findPreference("key_switch_group");
        debugEnableSwitch = (SwitchPreference) findPreference("key_debug_enable");
        closeDynamicSwitch = (SwitchPreference) findPreference("key_close_dynamic");
        if (closeDynamicSwitch != null) {
            // Hidden from view, but still wired below, reset when developer mode turns off, and
            // written by saveSettings.
            closeDynamicSwitch.setVisible(false);
        }
        vConsoleSwitch = (SwitchPreference) findPreference("key_vconsole_enable");
        performanceAnalyzerSwitch = (SwitchPreference) findPreference("key_performance_analyzer_enable");
        otherGroup = (PreferenceCategory) findPreference("key_other_group");
        fetchOaidPreference = (TextPreference) findPreference("key_fetch_oaid");
        fetchCloudConfigPreference = (TextPreference) findPreference("key_fetch_cloud_config");
        // Every bound widget except the two fetch rows routes its changes to onPreferenceChange;
        // the fetch rows use FetchClickListener with 0 and 1.
        developerSwitch.setOnPreferenceChangeListener(this);
        closeDynamicSwitch.setOnPreferenceChangeListener(this);
        debugEnableSwitch.setOnPreferenceChangeListener(this);
        engineTypePreference.setOnPreferenceChangeListener(this);
        environmentPreference.setOnPreferenceChangeListener(this);
        vConsoleSwitch.setOnPreferenceChangeListener(this);
        performanceAnalyzerSwitch.setOnPreferenceChangeListener(this);
        fetchOaidPreference.setOnPreferenceClickListener(new FetchClickListener(this, 0));
        fetchCloudConfigPreference.setOnPreferenceClickListener(new FetchClickListener(this, 1));
        // 初始化开关状态
        boolean isEnable = DeveloperSettingsUtils.getBool(DeveloperSettingsUtils.Key.IS_DEVELOPER);
        developerSwitch.setChecked(isEnable);
        // Called with the stored flag, so opening the screen while developer mode is off rewrites
        // every sub-setting to its default each time.
        setDeveloperModeEnabled(isEnable);

        // Started only after every widget is bound and initialised.
        Executors.io().execute(new LoadDeveloperStateTask(this, 0));

        // 标题和返回按钮
        ActionBar actionBar = activity.getAppCompatActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(activity.getResources().getString(R.string.developer_mode));
        }
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Switches pass Booleans and drop-downs pass their entry value, so toString gives "true"
        // or "false", or an index string. Drop-down entry values must parse as integers or
        // parseInt throws.
        String value = newValue.toString();
        switch (preference.getKey()) {
            case "key_is_developer":
                DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.IS_DEVELOPER, value);
                // Turning the master switch off also resets all sub-settings through
                // setDeveloperModeEnabled.
                boolean isEnable = Boolean.parseBoolean(value);
                setDeveloperModeEnabled(isEnable);
                break;
            case "key_engine_type":
                EngineType engineType = EngineType.convert(Integer.parseInt(value));
                DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.ENGINE_TYPE, engineType.rawValue);
                break;
            case "api_environment_config":
                int idx = Integer.parseInt(value);
                // Example: the value "2" is parsed to 2 and converted to an Environment, and that
                // Environment's rawName is stored, not the index.
                Environment env = Environment.convert(idx);
                DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.ENVIRONMENT_CONFIG, env.rawName);
                break;
            case "key_debug_enable":
                DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.DEBUG_ENABLE, value);
                break;
            case "key_close_dynamic":
                DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.CLOSE_DYNAMIC, value);
                break;
            case "key_vconsole_enable":
                DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.VCONSOLE_ENABLE, value);
                break;
            case "key_performance_analyzer_enable":
                DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.PERFORMANCE_ANALYZER_ENABLE, value);
                break;
            default:
                // An unknown key rejects the change, so the widget keeps its old value and no
                // dialog appears.
                return false;
        }
        // Every accepted change asks for the dialog, but restartDialogShown limits it to the first
        // one; returning true lets the widget take the new value.
        showRestartDialog(false, false);
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Enabled from the start and bound to the view lifecycle, so it is removed along with the
        // view. It consumes back: the activity finishes only through checkChanges when nothing
        // differs.
        final OnBackPressedCallback homePressedListener = new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                saveSettings(DeveloperPreferenceFragment.this);
                checkChanges(DeveloperPreferenceFragment.this);
            }
        };
        activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), homePressedListener);
        // onCreateMenu adds nothing, so this reacts to items supplied elsewhere, home included.
        // Every selection saves and checks, then reports the item as handled.
        menuProvider = new MenuProvider() {
            @Override
            public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {

            }

            @Override
            public final boolean onMenuItemSelected(MenuItem item) {
                saveSettings(DeveloperPreferenceFragment.this);
                checkChanges(DeveloperPreferenceFragment.this);
                return true;
            }
        };
        activity.addMenuProvider(menuProvider);
    }

    @Override
    public final void onStop() {
        // Removes the provider added in onStart so repeated start/stop cycles do not stack
        // providers; the null check covers a stop with nothing registered.
        if (menuProvider != null) {
            activity.removeMenuProvider(menuProvider);
            menuProvider = null;
        }
        super.onStop();
    }

    public final boolean getBooleanValue(DeveloperSettingsUtils.Key key) {
        Object obj = pendingValues.get(key);
        // Missing keys and non-Boolean values both read as false.
        if (!(obj instanceof Boolean)) {
            return false;
        }
        return (boolean) obj;
    }

    public final void showRestartDialog(boolean isFinish, boolean gotoExit) {
        // isFinish forces the dialog even after one was shown, while change-driven calls pass
        // false and show it only once. Example: a first change (false,false) shows it and sets the
        // flag, a second change shows nothing, and back with differences (true,true) shows it
        // again.
        if (isFinish || !restartDialogShown) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(
                    activity
                            .getResources()
                            .getString(
                                    R.string.dev_mode_restart_dialog_title));
            builder.setMessage(
                    activity
                            .getResources()
                            .getString(
                                    R.string.dev_mode_restart_dialog_content));
            builder.setPositiveButton(
                    activity
                            .getResources()
                            .getString(
                                    R.string.dev_mode_restart_dialog_positive),
                    new UnderageDialogClickListener(2));
            // gotoExit reaches only the negative button's listener; the positive button uses
            // UnderageDialogClickListener with 2.
            builder.setNegativeButton(
                    activity
                            .getResources()
                            .getString(
                                    R.string.dev_mode_restart_dialog_negative),
                    new RestartCancelListener(this, gotoExit));
            AlertDialog dialog = builder.create();
            dialog.show();
            // Set after show, forced calls included, so later change-driven calls stay silent.
            restartDialogShown = true;
        }
    }

    // 根据开关状态显示/隐藏子选项，关闭时重置为默认值
    public final void setDeveloperModeEnabled(boolean enabled) {
        // All three groups share one visibility, driven by the master switch.
        selectGroup.setVisible(enabled);
        switchGroup.setVisible(enabled);
        otherGroup.setVisible(enabled);

        if (!enabled) {
            // Each reset is written both to storage and to its widget. setChecked does not invoke
            // the change listener, so the switch resets raise no restart dialog.
            DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.ENVIRONMENT_CONFIG, Environment.getDefault().rawName);
            environmentPreference.setValueIndex(Environment.PRODUCTION.rawValue);
            DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.ENGINE_TYPE, EngineType.UNSPECIFIED.rawValue);
            engineTypePreference.setValueIndex(EngineType.UNSPECIFIED.rawId);

            DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.CLOSE_DYNAMIC, "false");
            closeDynamicSwitch.setChecked(false);
            DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.DEBUG_ENABLE, "false");
            debugEnableSwitch.setChecked(false);
            DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.VCONSOLE_ENABLE, "false");
            vConsoleSwitch.setChecked(false);
            DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.PERFORMANCE_ANALYZER_ENABLE, "false");
            performanceAnalyzerSwitch.setChecked(false);
        }
    }

    public static void saveSettings(DeveloperPreferenceFragment fragment) {
        // Writes every widget's current state, the hidden close-dynamic switch included, whatever
        // the developer flag is; it runs before checkChanges so that storage matches the screen.
        boolean isEnable = fragment.developerSwitch.isChecked();
        DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.IS_DEVELOPER, String.valueOf(isEnable));
        isEnable = fragment.closeDynamicSwitch.isChecked();
        DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.CLOSE_DYNAMIC, String.valueOf(isEnable));
        isEnable = fragment.debugEnableSwitch.isChecked();
        DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.DEBUG_ENABLE, String.valueOf(isEnable));
        // The drop-down's h is parsed as an integer, so a non-numeric value throws
        // NumberFormatException here.
        Environment environment = Environment.convert(Integer.parseInt(fragment.environmentPreference.h));
        DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.ENVIRONMENT_CONFIG, environment.rawName);
        EngineType engineType = EngineType.convert(Integer.parseInt(fragment.engineTypePreference.h));
        DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.ENGINE_TYPE, engineType.rawValue);
        isEnable = fragment.vConsoleSwitch.isChecked();
        DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.VCONSOLE_ENABLE, String.valueOf(isEnable));
        isEnable = fragment.performanceAnalyzerSwitch.isChecked();
        DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.PERFORMANCE_ANALYZER_ENABLE, String.valueOf(isEnable));
    }

    public static void checkChanges(DeveloperPreferenceFragment fragment) {
        boolean isChanged = false;
        String storedValue = null;
        Object newValue = null;
        // The loop stops at the first difference, so HashMap iteration order does not change the
        // result; an empty map means no change.
        for (Map.Entry<DeveloperSettingsUtils.Key, Object> entry : fragment.pendingValues.entrySet()) {
            DeveloperSettingsUtils.Key settingKey = entry.getKey();
            newValue = entry.getValue();
            if (newValue instanceof Boolean) {
                boolean newBool = (boolean) newValue;
                // Example: pending DEBUG_ENABLE=true against a stored false, just saved from an
                // unchecked switch, counts as a difference.
                if (DeveloperSettingsUtils.getBool(settingKey) != newBool) {
                    isChanged = true;
                    break;
                }
            } else if (newValue instanceof String) {
                // The device OAID string is never compared, so it cannot mark the screen as
                // changed.
                if (entry.getKey() == DeveloperSettingsUtils.Key.DEVICE_OAID) {
                    continue;
                }

                // An absent stored string defaults to "false", so a pending "false" matches a
                // missing entry.
                storedValue = DeveloperSettingsUtils.getString(settingKey, "false");
                if (!TextUtils.equals(storedValue, (String) newValue)) {
                    isChanged = true;
                    break;
                }
            } else {
                LogUtils.w("DeveloperPreferenceFragment", "an error that the value of the style is neither Bool nor String occurred while verifying the changes ");
                // 直接当成修改过了
                isChanged = true;
                break;
            }
        }

        // When nothing differs, the activity closes directly. Otherwise the dialog is forced with
        // isFinish true despite restartDialogShown, and gotoExit true reaches the negative-button
        // listener.
        if (!isChanged) {
            fragment.activity.finish();
        } else {
            fragment.showRestartDialog(true, true);
        }
    }
}
