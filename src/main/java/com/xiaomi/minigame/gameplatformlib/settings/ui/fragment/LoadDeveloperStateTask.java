/*
 * Loads the developer screen's state in two hops of one Runnable. The first instance is built with
 * the public constructor and kind 0, and runs on a worker thread, reading every key into a map. It
 * then posts a second instance with kind 1, carrying that map, to the UI executor. That instance
 * replaces the fragment's pendingValues and sets the switches, the environment list and the OAID
 * row.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import com.xiaomi.minigame.gamebaselib.constants.Environment;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.ActivityUtils;
import com.xiaomi.minigame.gamebaselib.utils.DeveloperSettingsUtils;

import java.util.HashMap;

/**
 * Reads the stored developer settings off the main thread (kind 0). They become the fragment's
 * pendingValues, the state the screen opened with, which checkChanges compares with on leaving,
 * and the widgets are set from them on the main thread (kind 1).
 */
public final class LoadDeveloperStateTask implements Runnable {
    /**
     * Keys read as booleans, one for each switch set in the UI hop.
     */
    private static final DeveloperSettingsUtils.Key[] SWITCHES = {
            DeveloperSettingsUtils.Key.IS_DEVELOPER,
            DeveloperSettingsUtils.Key.DEBUG_ENABLE,
            DeveloperSettingsUtils.Key.CLOSE_DYNAMIC,
            DeveloperSettingsUtils.Key.VCONSOLE_ENABLE,
            DeveloperSettingsUtils.Key.PERFORMANCE_ANALYZER_ENABLE};
    /**
     * Keys read as strings; ENGINE_TYPE is loaded into pendingValues but no widget here is set
     * from it.
     */
    private static final DeveloperSettingsUtils.Key[] VALUES = {
            DeveloperSettingsUtils.Key.ENVIRONMENT_CONFIG,
            DeveloperSettingsUtils.Key.ENGINE_TYPE,
            DeveloperSettingsUtils.Key.DEVICE_OAID};

    public final DeveloperPreferenceFragment fragment;
    public final int kind;
    /**
     * Null for the kind 0 instance; set only through the private constructor, when the kind 0 step
     * posts its result.
     */
    public final HashMap<DeveloperSettingsUtils.Key, Object> values;

    public LoadDeveloperStateTask(DeveloperPreferenceFragment fragment, int kind) {
        this(fragment, kind, null);
    }

    private LoadDeveloperStateTask(DeveloperPreferenceFragment fragment, int kind,
                                   HashMap<DeveloperSettingsUtils.Key, Object> values) {
        this.fragment = fragment;
        this.kind = kind;
        this.values = values;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            HashMap<DeveloperSettingsUtils.Key, Object> stored = new HashMap<>();
            for (DeveloperSettingsUtils.Key key : SWITCHES) {
                stored.put(key, DeveloperSettingsUtils.getBool(key));
            }
            for (DeveloperSettingsUtils.Key key : VALUES) {
                // The same default as checkChanges reads with.
                stored.put(key, DeveloperSettingsUtils.getString(key, "false"));
            }
            // The widgets may only be touched on the main thread, so the finished map travels
            // there in a new instance.
            Executors.ui().execute(new LoadDeveloperStateTask(fragment, 1, stored));
            return;
        }
        // The screen may have closed while the worker was reading; in that case nothing is
        // applied.
        if (!ActivityUtils.isActivityAvailable(fragment.activity)) {
            return;
        }
        // Cleared before putAll so that keys from an earlier load do not survive alongside the new
        // ones.
        fragment.pendingValues.clear();
        fragment.pendingValues.putAll(values);
        fragment.developerSwitch.setChecked(fragment.getBooleanValue(DeveloperSettingsUtils.Key.IS_DEVELOPER));
        fragment.debugEnableSwitch.setChecked(fragment.getBooleanValue(DeveloperSettingsUtils.Key.DEBUG_ENABLE));
        fragment.closeDynamicSwitch.setChecked(fragment.getBooleanValue(DeveloperSettingsUtils.Key.CLOSE_DYNAMIC));
        fragment.vConsoleSwitch.setChecked(fragment.getBooleanValue(DeveloperSettingsUtils.Key.VCONSOLE_ENABLE));
        fragment.performanceAnalyzerSwitch.setChecked(
                fragment.getBooleanValue(DeveloperSettingsUtils.Key.PERFORMANCE_ANALYZER_ENABLE));
        Environment environment = Environment.convert((String) values.get(DeveloperSettingsUtils.Key.ENVIRONMENT_CONFIG));
        // The list row is chosen by the environment's rawValue used as an index into its entries.
        fragment.environmentPreference.setValueIndex(environment.rawValue);
        String oaid = (String) values.get(DeveloperSettingsUtils.Key.DEVICE_OAID);
        // "false" is the kind 0 default for a missing OAID, so the row keeps its current text when
        // nothing was stored.
        if (!"false".equals(oaid)) {
            fragment.fetchOaidPreference.setText(oaid);
        }
    }
}
