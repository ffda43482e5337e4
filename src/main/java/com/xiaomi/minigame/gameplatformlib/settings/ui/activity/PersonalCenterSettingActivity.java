/*
 * Opens a game's personal-center settings: start builds the intent with the game's package and
 * launch data, and createPreferenceFragment passes those intent extras to the fragment as its
 * arguments. setupFilingsNumber adds a click handler to the filing number below the list.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameEngineUtils;
import com.xiaomi.minigame.gameplatformlib.settings.ui.base.BasePreferenceActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PersonalCenterSettingFragment;

import app.listeners.ViewClickHandler;

/**
 * The personal-center settings of a game, with the filing number under the list.
 */
public class PersonalCenterSettingActivity extends BasePreferenceActivity {

    /**
     * Puts the package under EXTRA_APP, the tenant session id from GameLaunchDataReportManager and
     * that package's host runtime; a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
     * to start an activity.
     */
    public static void start(Context context, String packageName) {
        Intent intent = new Intent(context, PersonalCenterSettingActivity.class);
        intent.putExtra("EXTRA_APP", packageName);
        intent.putExtra("tenant_session_id", GameLaunchDataReportManager.getInstance().tenantSessionId);
        intent.putExtra("host_runtime", GameEngineUtils.getHostRuntime(packageName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public Fragment createPreferenceFragment() {
        PersonalCenterSettingFragment fragment = new PersonalCenterSettingFragment();
        Bundle extras = getIntent().getExtras();
        // Copies the extras so the fragment's arguments are a bundle of their own; with no extras
        // the fragment still gets an empty, non-null bundle.
        fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
        return fragment;
    }

    @Override
    public void setupFilingsNumber() {
        super.setupFilingsNumber();
        filingsNumberView.setOnClickListener(new ViewClickHandler(this, 13));
    }
}
