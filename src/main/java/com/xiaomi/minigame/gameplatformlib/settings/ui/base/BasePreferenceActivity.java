/*
 * Base activity for settings screens. createContentView uses the plain layout for the permission
 * manager screen and a nested layout for every other subclass. init then puts the result of the
 * subclass's createPreferenceFragment into the shared fragment container and sets up the
 * filings-number view, which is made visible only on the personal-center screen. showSubPage swaps
 * later fragments into that same container with a back-stack entry. preInit applies the
 * orientation taken from the launching intent.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.xiaomi.minigame.gamebaselib.utils.ActivityUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PermissionManagerActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PersonalCenterSettingActivity;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

import miuix.core.util.MiuixUIUtils;

/**
 * 偏好设置页面Activity基类
 */
public abstract class BasePreferenceActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public TextView filingsNumberView;

    @Override
    public View createContentView() {
        View contentView;
        if (this instanceof PermissionManagerActivity) {
            contentView = LayoutInflater.from(this).inflate(R.layout.activity_base_preference, null);
        } else {
            contentView = LayoutInflater.from(this).inflate(R.layout.activity_base_preference_nested, null);
        }
        return contentView;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Uses replace without a back-stack entry, so this first page is the root of the container
        // and back does not pop it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.preference_activity_fragment_container, createPreferenceFragment())
                .commit();
        if (MiuixUIUtils.h(getBaseContext())) {
            //半透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setupFilingsNumber();
    }

    @Override
    public void onRecycle() {

    }

    @Override
    public final void preInit(Bundle savedInstanceState) {
        super.preInit(savedInstanceState);
        // Declared final so every subclass gets the intent-driven orientation.
        ActivityUtils.setActivityOrientation(this,getIntent());
    }

    public abstract Fragment createPreferenceFragment();

    /**
     * Opens a sub-page of a settings screen in the same container; back returns to the page before.
     */
    public static void showSubPage(FragmentActivity activity, Fragment fragment) {
        // When the activity is no longer usable, the method returns silently and no transaction is
        // committed on it.
        if (!ActivityUtils.isActivityAvailable(activity)) {
            return;
        }
        // The back-stack entry makes back restore the replaced page instead of leaving the
        // activity.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.preference_activity_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void setupFilingsNumber() {
        filingsNumberView = (TextView) findViewById(R.id.tv_filings_number);
        if (this instanceof PersonalCenterSettingActivity) {
            filingsNumberView.setVisibility(View.VISIBLE);
        }
    }
}
