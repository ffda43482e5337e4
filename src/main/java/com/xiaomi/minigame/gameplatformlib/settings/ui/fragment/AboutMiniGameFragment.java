/*
 * Fills the About screen from an XML preference list. The app row gets an icon, a title and a
 * version summary, the update-log row is hidden, the engine row shows a fixed number, and the
 * filings row gets its text and a click listener. Each row is looked up by key, and onViewCreated
 * sets the action bar title.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.GameBasicAttributeManager;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceFragment;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

import miuix.core.util.RomUtils;
import miuix.preference.TextPreference;

/**
 * 关于小游戏页面
 */
public class AboutMiniGameFragment extends BasePreferenceFragment {

    public static final int DEFAULT_VALUE = 0;

    public TextPreference updateLogPreference , gameEnginePreference , filingsNumberPreference;
    public Preference appInfoPreference;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.about_app_list, rootKey);
        // Overwrites the host set in onAttach; the cast requires the host to be a BaseActivity.
        activity = (BaseActivity) getActivity();
        appInfoPreference = findPreference("key_app_info");
        updateLogPreference = (TextPreference) findPreference("key_update_log");
        gameEnginePreference = (TextPreference) findPreference("key_game_engine_version");
        filingsNumberPreference = (TextPreference) findPreference("key_filings_number");
       	// The alternate layout is applied before the icon, title and summary are set, so those go
       	// onto it.
       	if(RomUtils.b() > 1){
        	appInfoPreference.setLayoutResource(R.layout.layout_about_app_info_os2);
        }

        // 应用信息
        if (appInfoPreference != null) {
            appInfoPreference.setIcon(com.xiaomi.minigame.platformbaselib.R.mipmap.ic_launcher);
            appInfoPreference.setTitle(R.string.about_app_name);
            try {
                // A null base context, or any exception, falls back to the default version text;
                // otherwise the version name fills the setting_game_info_version format.
                if (ApplicationGame.getInstance().getApplication().getBaseContext() == null) {
                    appInfoPreference.setSummary(getResources().getString(R.string.about_app_default_version_code));
                } else {
                    appInfoPreference.setSummary(getString(R.string.setting_game_info_version,
                            GameBasicAttributeManager.getInstance().versionName));
                }
            } catch (Exception e) {
                appInfoPreference.setSummary(getResources().getString(R.string.about_app_default_version_code));
            }
        }

        // 版本更新日志
        updateLogPreference.setVisible(false);
        if (updateLogPreference != null) {
            // The row stays hidden but still gets empty text and an AdEventListener, which is
            // passed 0 here where the filings row passes 1.
            updateLogPreference.setText("");
            updateLogPreference.setOnPreferenceClickListener(new AdEventListener(this, 0));
        }

        // 游戏引擎版本
        if (gameEnginePreference != null) {
            gameEnginePreference.setTitle(R.string.about_app_engine_version);
            // The engine version shown is the constant 1314 turned into text; it is not looked up
            // at run time.
            gameEnginePreference.setText(String.valueOf(1314));
        }

        // 备案号
        if (filingsNumberPreference != null) {
            filingsNumberPreference.setTitle(R.string.about_app_filings_number);
            filingsNumberPreference.setText(getString(R.string.filings_number_official));
            filingsNumberPreference.setOnPreferenceClickListener(new AdEventListener(this, 1));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so that actionBar has been fetched; if the host has no
        // action bar, the title is silently skipped.
        setActionBarTitle(getResources().getString(R.string.about_app_title));
    }
}
