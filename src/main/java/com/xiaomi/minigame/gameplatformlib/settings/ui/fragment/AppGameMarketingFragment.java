/*
 * Builds the marketing-subscription screen. It loads an XML screen, appends a switch whose
 * starting state comes from the SystemSettings key key_marketing_notification, and starts a
 * LoadTask on the IO executor. Changes go to a SubscribeChangeListener rather than to the
 * preference manager's own storage.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceFragment;

public class AppGameMarketingFragment extends BasePreferenceFragment {

    public static final int DEFAULT_VALUE = 0;

    public SwitchPreference marketingSwitch;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.app_marketing, rootKey);
        final PreferenceGroup root = getPreferenceScreen();
        Context context = getPreferenceManager().getContext();
        marketingSwitch = new SwitchPreference(context);
        // Non-persistent, so toggling the switch writes nothing to the preference manager's
        // storage; its shown state is read from SystemSettings instead.
        marketingSwitch.setPersistent(false);
        marketingSwitch.setTitle(R.string.app_setting_subscribe_title);
        marketingSwitch.setSummary(R.string.app_setting_subscribe_marketing_summary);
        marketingSwitch.setIcon(R.drawable.tiny_game_icon);
        marketingSwitch.setOnPreferenceChangeListener(new SubscribeChangeListener(this, 0));
        // Defaults to true when the key was never stored.
        marketingSwitch.setChecked(SystemSettings.getInstance().getBoolean(
                "key_marketing_notification", true));
        root.addPreference(marketingSwitch);

        // Queued only after the switch has been added to the screen, and run off the main thread.
        Executors.io().execute(new LoadTask(this, 1));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This relies on onAttach having already set activity, which happens before
        // onViewCreated.
        setActionBarTitle(activity.getResources().getString(R.string.app_setting_subscribe_title));
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        activity = null;
    }
}
